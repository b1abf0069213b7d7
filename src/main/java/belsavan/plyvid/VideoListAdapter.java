/*
 * Binds a list of video records to card rows in a RecyclerView and handles tapping, long-press
 * selection and sharing for each row. onCreateViewHolder inflates a VideoViewHolder for view type
 * 1, and onBindViewHolder fills it from the VideoData at that position, using preference values to
 * decide what is shown. Selection state lives in a SparseBooleanArray keyed by adapter position
 * and drives the selectionMode flag. While selectionMode is on, a tap toggles selection; otherwise
 * it passes the list, the tapped position and sortMode to the activity's openPlayer.
 */
package belsavan.plyvid;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

import belsavan.plyvid.roundedimageview.RoundedImageView;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Passed unchanged to activity.openPlayer when a row is tapped.
     */
    int sortMode = 0;
    int pendingPosition = 0;
    int currentPosition = 0;
    VideoListActivity activity;
    int selectedPosition;
    public boolean selectionMode = false;
    ProgressDialog progressDialog;
    private final AdHelper helper;
    private InterstitialAd interstitialAd;
    /**
     * Holds only selected positions as true; deselected ones are removed, so size() is the
     * selected count.
     */
    private SparseBooleanArray selectedItems;
    private final Context context;
    private final ArrayList<VideoData> videos;

    /**
     * The list is kept by reference, not copied, so changes made by the caller show up after the
     * next notify call.
     */
    public VideoListAdapter(VideoListActivity activity, Context context, ArrayList<VideoData> videos, int sortMode) {
        this.context = context;
        this.videos = videos;
        this.sortMode = sortMode;
        this.activity = activity;
        Log.e("TAG", "Video_GridAdapter: " + videos.size());
        this.helper = new AdHelper(context);
        this.selectedItems = new SparseBooleanArray();
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setMessage("Please Wait Ads is Loading");
        setHasStableIds(true);
    }

    /**
     * Updates the selection and then makes selectionMode match whether any item is still selected.
     * For example, deselecting the last selected item empties the array, so the mode drops back to
     * false. notifyDataSetChanged rebinds every row so the backgrounds update.
     */
    public void setSelected(int pos, boolean selected) {
        if (selected) {
            selectedItems.put(pos, selected);
        } else {
            selectedItems.delete(pos);
        }
        notifyDataSetChanged();
        if (!selectionMode) {
            selectionMode = true;
        }
        if (getSelectedCount() <= 0) {
            selectionMode = false;
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        interstitialAd = new InterstitialAd(activity);

        // Only view type 1 is bound; rows of any other type get nothing here.
        switch (viewHolder.getItemViewType()) {
            case 1:
                final VideoData video = videos.get(position);
                final String mimeType = video.mimeType;
                VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;

                // The thumbnail is loaded only when the "thumbnail" preference is 0; any other
                // value skips the load. Glide errors are ignored.
                if (PrefUtils.getCounterPref(context, "thumbnail") == 0) {
                    try {
                        Glide.with(context).load(video.path).into(videoViewHolder.thumbnail);
                    } catch (Exception unused) {
                    }
                }

                videoViewHolder.durationView.setVisibility(View.VISIBLE);
                // MediaPlayer.create returns null when it cannot open the file, so the call on the
                // result throws and the row shows "00:00". The player is created only to read the
                // duration and is released right away.
                try {
                    MediaPlayer durationPlayer = MediaPlayer.create(context, Uri.parse(videos.get(position).path));
                    videoViewHolder.durationView.setText(formatDuration(durationPlayer.getDuration()));
                    durationPlayer.release();
                } catch (Exception unused2) {
                    videoViewHolder.durationView.setText("00:00");
                }
                String name;
                // A "file_extention" value of 2 keeps the extension and removes only a leading
                // dot. Any other value removes the extension: "clip.final.mp4" becomes
                // "clip.final", while ".hidden" stays as it is because its only dot is at index 0.
                if (PrefUtils.getDelayPref(context, "file_extention") == 2) {
                    name = videos.get(position).title;
                    if (name.startsWith(".")) {
                        name = name.replaceFirst(".", "");
                    }
                    videoViewHolder.nameView.setText(name);
                } else {
                    name = videos.get(position).title;
                    if (name.indexOf(".") > 0) {
                        name = name.substring(0, name.lastIndexOf("."));
                    }
                    try {
                        videoViewHolder.nameView.setText(name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                videoViewHolder.resolutionView.setVisibility(View.VISIBLE);
                videoViewHolder.resolutionView.setText(videos.get(position).width + "x" + videos.get(position).height);
                videoViewHolder.dateView.setText(videos.get(position).dateText);
                // The size is shown only when the "size" preference is 5. The stored size string
                // must be a whole number, or Long.parseLong throws.
                if (PrefUtils.getSmallIntPref(context, "size") == 5) {
                    videoViewHolder.sizeView.setVisibility(View.VISIBLE);
                    videoViewHolder.sizeView.setText(formatSize(Long.parseLong(videos.get(position).size)));
                } else {
                    videoViewHolder.sizeView.setVisibility(View.GONE);
                }
                videoViewHolder.dateView.setText(videos.get(position).dateText);
                if (PrefUtils.getSmallIntPref(context, "size") == 5) {
                    videoViewHolder.sizeView.setVisibility(View.VISIBLE);
                    videoViewHolder.sizeView.setText(formatSize(Long.parseLong(videos.get(position).size)));
                } else {
                    videoViewHolder.sizeView.setVisibility(View.GONE);
                }
                Log.i("jj", "onBindViewHolder: " + videos.get(position).folderPath);

                // Shows the part of the path after the last '/'. A path with no slash gives
                // lastIndexOf -1, so the whole path is shown.
                String videoPath = videos.get(position).path.substring(videos.get(position).path.lastIndexOf('/') + 1);
                videoViewHolder.locationView.setText(videoPath);

                currentPosition = position;
                videoViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener captures this bind's position, so it reflects where the row
                        // was when it was last bound.
                        currentPosition = pendingPosition;
                        selectedPosition = position;
                        Log.d("TAG", "onClick: " + currentPosition + " >> " + videos.get(selectedPosition).getType());
                        // In selection mode a tap only toggles selection and the player is not
                        // opened.
                        if (selectionMode) {
                            toggleSelection(selectedPosition);
                            return;
                        }
                        selectionMode = false;
                        ArrayList<VideoData> arrayList = new ArrayList();
                        for (VideoData video : videos) {
                            if (video.path != null) {
                                arrayList.add(video);
                            }
                        }
                        Bundle bundle = new Bundle();
                        // The whole adapter list goes into the bundle under "Data", and the player
                        // is given an index into that list.
                        bundle.putSerializable("Data", videos);
                        activity.openPlayer(selectedPosition, sortMode, bundle);
                    }
                });

                // SparseBooleanArray.get returns false for positions it does not hold. Unselected
                // rows therefore get a white background, which clears the highlight on recycled
                // views.
                Boolean selected = this.selectedItems.get(position);
                if (selected != null) {
                    if (selected.booleanValue()) {
                        videoViewHolder.selectionBg.setBackgroundResource(R.drawable.bg_video_selected);
                    } else {
                        videoViewHolder.selectionBg.setBackgroundColor(context.getResources().getColor(R.color.white));
                    }
                }
                videoViewHolder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // A long press toggles selection, which also turns selectionMode on when
                        // the first item is selected. Returning true consumes the press so no tap
                        // follows.
                        toggleSelection(position);
                        return true;
                    }
                });
                // Shares the video to Instagram
                videoViewHolder.instagramButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each of these send intents names one app package. If that app is not
                        // installed, startActivity has no activity to start.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("video/*");
                        intent.putExtra(Intent.EXTRA_STREAM, contentUri(context, video.path));
                        intent.setPackage("com.instagram.android");
                        activity.startActivity(intent);
                    }
                });
                videoViewHolder.facebookButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("video/*");
                        intent.putExtra(Intent.EXTRA_STREAM, contentUri(context, video.path));
                        intent.setPackage("com.facebook.katana");
                        activity.startActivity(intent);
                    }
                });
                videoViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Uri uri = contentUri(context, video.path);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, "Text");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.setType("video/*");
                        // Lets the chosen app read the stream URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(Intent.createChooser(intent, "send"));
                    }
                });
                videoViewHolder.whatsappButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("video/*");
                        intent.putExtra(Intent.EXTRA_STREAM, contentUri(context, video.path));
                        intent.setPackage("com.whatsapp");
                        activity.startActivity(intent);
                    }
                });
                break;

        }
    }

    /**
     * The app's FileProvider URI for a video file, which the receiving app can open.
     */
    static Uri contentUri(Context context, String path) {
        // The authority must match a FileProvider declared in the manifest. FileProvider throws
        // IllegalArgumentException for a file outside its configured roots.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. For example, 3,725,000 ms gives 5
     * seconds, 2 minutes and 1 hour, shown as "1:02:05". 65,000 ms has no hours, so it is shown as
     * "01:05". Integer division truncates, so any part of a second is dropped.
     */
    public static String formatDuration(int duration) {
        int remainderInSeconds = (duration / 1000) % 60;
        int minutes = ((duration / (1000 * 60)) % 60);
        int hours = (duration / (1000 * 60 * 60));
        StringBuilder mFormatBuilder;
        Formatter mFormatter;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        mFormatBuilder.setLength(0);
        String timeValue;
        if (hours > 0) {
            timeValue = mFormatter.format("%d:%02d:%02d", hours, minutes, remainderInSeconds).toString();
        } else if (remainderInSeconds == -1) {
            timeValue = mFormatter.format("").toString();
        } else {
            timeValue = mFormatter.format("%02d:%02d", minutes, remainderInSeconds).toString();

        }

        return timeValue;
    }

    /**
     * A new empty array replaces the old one, so every position reads as unselected on the next
     * bind.
     */
    public void clearSelection() {
        this.selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
        this.selectionMode = false;
    }

    public void toggleSelection(int position) {
        // An absent position reads as false, so the first toggle on it selects it.
        setSelected(position, !this.selectedItems.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from each VideoData, and only type 1 has a layout.
        return this.videos.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        Log.d("TAG", "onCreateViewHolder: " + viewType);

        // Any type other than 1 returns no holder.
        if (viewType != 1) {
            return null;
        }
        return new VideoViewHolder(inflater.inflate(R.layout.rowvideo_item, viewGroup, false));
    }

    /**
     * Divides by 1024 repeatedly and uses the largest unit whose value is strictly greater than 1.
     * For example, 1,572,864 bytes gives 1536 KB and 1.5 MB, so the result is "1.5 MB". Exactly
     * 1024 bytes gives kb equal to 1.0, which fails the check, so the result is "1024.0 B". The
     * number uses one decimal place and the default locale's format.
     */
    public String formatSize(long size) {
        String str = "";
        double bytes = size;
        double kb = bytes / 1024.0d;
        double mb = kb / 1024.0d;
        double gb = mb / 1024.0d;
        double tb = gb / 1024.0d;
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        if (tb > 1.0d) {
            str = str + decimalFormat.format(tb).concat(" TB");
        } else if (gb > 1.0d) {
            str = str + decimalFormat.format(gb).concat(" GB");
        } else if (mb > 1.0d) {
            str = str + decimalFormat.format(mb).concat(" MB");
        } else if (kb > 1.0d) {
            str = str + decimalFormat.format(kb).concat(" KB");
        } else {
            str = str + decimalFormat.format(size).concat(" B");
        }
        return str;
    }

    @Override
    public long getItemId(int position) {
        // With stable IDs turned on, the ID is the adapter position, so it names a slot in the
        // list and not a particular video.
        return position;
    }

    /**
     * Looks up each row view once by its layout ID so binding can reuse the same references.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView durationView;
        private final LinearLayout selectionBg;
        private final CardView cardView;
        RoundedImageView thumbnail;
        ImageView defaultImage;
        TextView nameView;
        ImageView instagramButton;
        ImageView facebookButton;
        ImageView whatsappButton;
        ImageView shareButton;
        TextView sizeView;
        TextView dateView;
        TextView locationView;
        TextView resolutionView;

        public VideoViewHolder(View view) {
            super(view);
            this.durationView = (TextView) view.findViewById(R.id._time);
            this.selectionBg = (LinearLayout) view.findViewById(R.id.selection_bg);
            this.cardView = (CardView) view.findViewById(R.id.mainlayout);
            this.thumbnail = (RoundedImageView) view.findViewById(R.id.video_img);
            this.defaultImage = (ImageView) view.findViewById(R.id.default_img);
            this.nameView = (TextView) view.findViewById(R.id.video_name);
            this.facebookButton = (ImageView) view.findViewById(R.id.fb_layout);
            this.instagramButton = (ImageView) view.findViewById(R.id.you_layout);
            this.whatsappButton = (ImageView) view.findViewById(R.id.wp_layout);
            this.shareButton = (ImageView) view.findViewById(R.id.share_layout);
            this.sizeView = (TextView) view.findViewById(R.id.size);
            this.dateView = (TextView) view.findViewById(R.id.date);
            this.locationView = (TextView) view.findViewById(R.id.location);
            this.resolutionView = (TextView) view.findViewById(R.id.resolution);
        }
    }


}
