/*
 * Binds one RecyclerView row per video folder, showing the folder's name and video count. A tap
 * either opens the folder's video list or toggles the row in a multi-select set. Rows read the
 * folder list passed in by reference, so the adapter shows whatever the caller adds or removes
 * once it calls a notify method. Selection is kept in a SparseBooleanArray keyed by adapter
 * position, and selectionMode decides between launching VideoListActivity and toggling.
 * previousPosition remembers the last opened folder so that its selected flag can be reset when
 * the next folder is opened.
 */
package belsavan.plyvid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class BucketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<BucketItem> folders = new ArrayList<>();
    Context context;
    Activity activity;
    private SparseBooleanArray selectedItems;
    public boolean selectionMode = false;
    /**
     * Starts at 0, so the first open resets the flag of folder 0 before it marks the tapped
     * folder.
     */
    int previousPosition = 0;
    int selectedPosition = 0;
    private AdHelper favoriteStore;

    public BucketAdapter(Activity activity, Context context, ArrayList<BucketItem> bucket) {
        folders = bucket;
        this.context = context;
        this.activity = activity;
        favoriteStore = new AdHelper(context);
        selectedItems = new SparseBooleanArray();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BucketViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rowalbum_items, null));
    }

    public static class BucketViewHolder extends RecyclerView.ViewHolder {
        TextView folderName;
        FrameLayout rootView;
        TextView videoCountText;
        View divider;
        RelativeLayout selectionBg;

        public BucketViewHolder(View view) {
            super(view);
            rootView = (FrameLayout) view.findViewById(R.id.rootview);
            selectionBg = (RelativeLayout) view.findViewById(R.id.selection_bg);
            folderName = (TextView) view.findViewById(R.id.folder_name);
            videoCountText = (TextView) view.findViewById(R.id.no_video);
            divider = view.findViewById(R.id.view1);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder creates only BucketViewHolder instances.
        final BucketViewHolder viewHolder = (BucketViewHolder) holder;
        try {
            // A bucket named "0" is shown as "Internal Memory". A null bucket name throws here,
            // the catch below swallows the exception, and the row keeps whatever text its reused
            // views already held.
            if (folders.get(position).getBucketName().equalsIgnoreCase("0")) {
                viewHolder.folderName.setText("Internal Memory");
            } else {
                viewHolder.folderName.setText(folders.get(position).getBucketName());
            }
            // The count comes from the size of the video list: 3 videos gives "3 Video". The
            // singular label is used for every count.
            viewHolder.videoCountText.setText(folders.get(position).getVideos().size() + " Video");
            // getStringPref returns "0" for a missing key, so until "last_played" is stored as "1"
            // every row gets black and gray text. When it is "1", the row whose name equals
            // "last_bucket" keeps its current colors and every other row is reset.
            if (PrefUtils.getStringPref(context, "last_played").equals("1")) {
                if (PrefUtils.getStringPref(context, "last_bucket").equals(folders.get(position).getBucketName())) {

                } else {
                    viewHolder.folderName.setTextColor(activity.getResources().getColor(R.color.black));
                    viewHolder.videoCountText.setTextColor(activity.getResources().getColor(R.color.gray));
                }
            } else {
                viewHolder.folderName.setTextColor(activity.getResources().getColor(R.color.black));
                viewHolder.videoCountText.setTextColor(activity.getResources().getColor(R.color.gray));
            }
        } catch (Exception e) {

        }

        // SparseBooleanArray.get returns false for a missing key, and deselected positions are
        // deleted, so every position outside the selection gets the white background here.
        final Boolean isSelected = selectedItems.get(position);
        if (isSelected != null) {
            if (isSelected) {
                viewHolder.selectionBg.setBackgroundResource(R.drawable.bg_video_selected);
            } else {
                viewHolder.selectionBg.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }
        // In selection mode a tap only toggles the row. Otherwise it moves the selected flag from
        // the previously opened folder to this one and opens this folder's videos.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedPosition = position;
                if (selectionMode) {
                    toggleSelection(position);

                    return;
                } else {
                    selectionMode = false;
                    Log.e("TAG", "onClick:-- " + position + " >>> " + previousPosition);
                    // The previous folder is cleared first, so tapping it again keeps its flag.
                    folders.get(previousPosition).setSelected(0);
                    folders.get(position).setSelected(1);
                    previousPosition = position;

                    Bundle bundle = new Bundle();
                    // Extras sent to VideoListActivity: the folder's videos serialized under
                    // "FilesList", the position as text under "group_pos", and the bucket id under
                    // "bucket_id". VideoData is Serializable, which lets the list travel in the
                    // Bundle.
                    bundle.putSerializable("FilesList",
                            folders.get(position).getVideos());
                    bundle.putString("group_pos", String.valueOf(position));
                    bundle.putString("bucket_id", folders.get(position).getBucketId());
                    final Intent intent = new Intent(context, VideoListActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });


        // The divider color alternates with position parity: rows 0, 2 and 4 get black, and rows
        // 1, 3 and 5 get red.
        if (position % 2 == 0) {
            viewHolder.divider.setBackgroundColor(Color.BLACK);
        } else {
            viewHolder.divider.setBackgroundColor(Color.RED);

        }
    }

    public void toggleSelection(int pos) {
        // A position that is not in the set reads as false, so the first toggle selects it and the
        // second deselects it.
        setItemSelected(pos, !selectedItems.get(pos));
    }

    /**
     * Only selected positions are stored, which keeps the array size equal to the selected count.
     * Every call redraws all rows and turns selectionMode on, then turns it off again if nothing
     * is left selected. For example, selecting position 2 and then deselecting it ends with a
     * count of 0 and selection mode off.
     */
    public void setItemSelected(int position, boolean isSelected) {
        if (isSelected) {
            selectedItems.put(position, isSelected);
        } else {
            selectedItems.delete(position);
        }

        notifyDataSetChanged();
        if (!selectionMode) {
            selectionMode = true;
        }
        if (getSelectedCount() <= 0) {
            selectionMode = false;
        }
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }
}
