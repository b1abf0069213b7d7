/*
 * Scans the external video collection on an AsyncTask and hands the result to the listener on the
 * main thread through onPostExecute. Each row becomes a VideoData, goes into the full video list,
 * and is appended to its bucket's list, which is created on first sight. Because the query is
 * sorted newest first, every list is newest first, and bucket names are recorded in the order of
 * each folder's newest video.
 */
package belsavan.plyvid;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Reads the device's videos from the media store off the main thread and hands them, grouped by
 * bucket name in FolderData's backups, to the listener on the main thread.
 */
public class VideoLoader {
    /**
     * The cursor reads below use the column indices 0 to 10, so these columns must stay in this
     * order.
     */
    private static final String[] PROJECTION = {
            MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media._ID,
            MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATE_MODIFIED};
    private Context context;

    /**
     * The int is kept as the callers pass it; nothing uses it.
     */
    public VideoLoader(Context context, int mode) {
        this.context = context;
    }

    /**
     * Each call starts a new task and scan; results arrive only through the listener, never as a
     * return value.
     */
    public void loadFolders(final FolderCallbacks.FolderListener listener) {
        new AsyncTask<Void, Void, FolderData>() {
            @Override
            protected FolderData doInBackground(Void... params) {
                return scan();
            }

            @Override
            protected void onPostExecute(FolderData folderData) {
                listener.onFoldersLoaded(folderData);
            }
        }.execute();
    }

    private FolderData scan() {
        FolderData folderData = new FolderData();
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            // With no cursor the listener still gets a FolderData, empty.
            return folderData;
        }
        // Built once per scan and used for every row; the month name follows the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        while (cursor.moveToNext()) {
            VideoData video = new VideoData();
            video.path = cursor.getString(0);
            video.title = cursor.getString(1);
            video.duration = cursor.getInt(2);
            video.size = String.valueOf(cursor.getLong(3));
            video.videoId = cursor.getString(4);
            video.width = cursor.getInt(5);
            video.height = cursor.getInt(6);
            video.mimeType = cursor.getString(7);
            video.bucketId = cursor.getString(8);
            video.bucketName = cursor.getString(9);
            // The folder is taken from the file path, not from the bucket, so two buckets with the
            // same name still keep their own paths.
            video.folderPath = new File(video.path).getParent();
            // DATE_MODIFIED is in seconds; multiplied by 1000 to get the milliseconds that Date
            // expects.
            video.dateMillis = cursor.getLong(10) * 1000;
            video.dateText = dateFormat.format(new Date(video.dateMillis));
            folderData.getVideoListBackup().add(video);
            List<VideoData> bucket = folderData.getBucketMapBackup().get(video.bucketName);
            if (bucket == null) {
                bucket = new ArrayList<>();
                folderData.getBucketMapBackup().put(video.bucketName, bucket);
                // Recorded only when the bucket is first created, so each name appears once, in
                // order of first appearance.
                folderData.getBackupBucketNames().add(video.bucketName);
            }
            bucket.add(video);
        }
        cursor.close();
        return folderData;
    }
}
