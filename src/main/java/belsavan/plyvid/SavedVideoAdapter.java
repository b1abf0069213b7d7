/*
 * Lists the stored recent videos in a GridView. Each row shows the file's size, a Glide thumbnail,
 * and share and delete buttons. The items list belongs to RecentFragment, so deletions here change
 * that fragment's list too. Deleting removes the database row by id, drops the item, refreshes the
 * grid and shows a StartApp ad. Tapping a row hands its stored position, group, path and data to
 * RecentFragment.openPlayer.
 */
package belsavan.plyvid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SavedVideoAdapter extends BaseAdapter {

    private Context context;
    ArrayList<VideoItem> items;
    Activity activity;
    private VideoDatabase dbHelper;
    private StartAppAd ad;
    int selectedPosition;
    ProgressDialog loadingDialog;

    public SavedVideoAdapter(Context context, ArrayList<VideoItem> items, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.items = items;
        // The adapter has its own database handle, which the delete action below opens and closes.
        dbHelper = new VideoDatabase(activity);
        ad = new StartAppAd(activity);
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage("Please wait.. Ads is load..");
        loadingDialog.setCancelable(false);

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Both getItem and getItemId return the index itself rather than the stored item.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        System.gc();
        // A row is inflated fresh on every call, and the holder only groups the row's views for
        // the listeners below.
        View currentView = LayoutInflater.from(context).inflate(R.layout.saveitem, viewGroup, false);
        VideoViewHolder viewHolder = new VideoViewHolder();
        viewHolder.title = (TextView) currentView.findViewById(R.id.txtTitle);
        viewHolder.icon = (ImageView) currentView.findViewById(R.id.imgIcon);
        viewHolder.shareButton = (ImageView) currentView.findViewById(R.id.share);
        viewHolder.deleteButton = (ImageView) currentView.findViewById(R.id.delete);
        final String path = items.get(position).getPath();
        File file = new File(path);

        // The size is shown in whole kilobytes and switches to whole megabytes above 1024 KB,
        // truncating both times. A 5,000,000-byte file is 4882 KB and shows "4MB", while a missing
        // file has length 0 and shows "0KB".
        int file_size = (int) (file.length() / 1024);
        if (file_size > 1024) {
            viewHolder.title.setText((file_size / 1024) + "MB");
        } else {
            viewHolder.title.setText(file_size + "KB");
        }
        Glide.with(context).load(path).asBitmap().into(viewHolder.icon);
        viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                // The stream Uri comes from VideoListAdapter.contentUri, and the new-task flag is
                // set on the share intent before it is wrapped in a chooser.
                share.putExtra(Intent.EXTRA_STREAM, VideoListAdapter.contentUri(activity, path));
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(Intent.createChooser(share, "Share Video"));
            }
        });
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation dialog appears only while the list is non-empty.
                if (items.size() > 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                    alert.setTitle("Delete Video");
                    alert.setMessage("Are you sure you want to delete?");
                    alert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The database row is deleted by its id first. Then the item at the
                            // captured position is removed and the grid is refreshed, which
                            // rebinds every row with its new index before the next tap. The ad is
                            // shown after the dialog is dismissed.
                            dbHelper.open();
                            dbHelper.deleteVideo(items.get(position).getId());
                            dbHelper.close();
                            items.remove(position);
                            notifyDataSetChanged();
                            dialog.dismiss();
                            ad.showAd(activity);
                        }
                    });

                    alert.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    });

                    alert.show();
                }

            }
        });

        currentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = position;
                // getAllData is a single string, so Arrays.asList wraps it in a one-element list.
                // Copying it into an ArrayList lets it be stored as a Serializable under "Data".
                List<String> stringList = new ArrayList<>(
                        Arrays.asList(items.get(position).getAllData()));
                Log.e("stringList", String.valueOf(stringList));

                Bundle extras = new Bundle();
                extras.putSerializable("Data",
                        (ArrayList<String>) stringList);
                // The stored position and group are text and must parse as integers; any other
                // value throws NumberFormatException here. getInstance returns the fragment that
                // built this adapter as long as no newer RecentFragment view has been created.
                RecentFragment.getInstance().openPlayer(Integer.parseInt(items.get(position).getPosition()),
                        Integer.parseInt(items.get(position).getGroup()), extras, items.get(position).getPath());
            }
        });
        return currentView;
    }

    static class VideoViewHolder {
        TextView title;
        ImageView icon;
        ImageView shareButton;
        ImageView deleteButton;
    }

}
