/*
 * Registered under the media store's authority, so the app's queries for videos reach this
 * provider instead of the system. Rows are kept as maps keyed by column name, and query copies the
 * requested columns of every row in insertion order, ignoring the URI, the selection and the sort
 * order. Each video is also given to ShadowMediaPlayer, keyed both by plain path and by a URI
 * parsed from it, so a player opened either way reports DURATION. Writes do nothing.
 */
package belsavan.plyvid;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Video.Media;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's media store and media player under Robolectric: they know the 60 s videos that a
 * test made.
 */
public class MediaStoreStandIn extends ContentProvider {
    static final int DURATION = 60000;
    private final List<Map<String, Object>> rows = new ArrayList<>();

    /** Registers the store with a Movies folder of two videos and a folder named 0 of one. */
    static MediaStoreStandIn withVideos(File root) throws IOException {
        // Set up per call: each test gets a new store with new rows.
        MediaStoreStandIn media = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        File movies = new File(root, "Movies");
        // Both Movies videos share bucket id "11"; the third has "22".
        media.addVideo(movies, "trip.part1.mp4", "11", 1572864);
        media.addVideo(movies, "party.mp4", "11", 2048);
        media.addVideo(new File(root, "0"), "clip.mp4", "22", 500);
        return media;
    }

    private String addVideo(File folder, String name, String bucketId, int size) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        // Writes size zero bytes, so the file's length equals its SIZE column and a reader
        // counting bytes gets that number.
        Files.write(file.toPath(), new byte[size]);
        String path = file.getPath();
        Map<String, Object> row = new HashMap<>();
        row.put(Media.DATA, path);
        row.put(Media.DISPLAY_NAME, name);
        row.put(Media.DURATION, DURATION);
        row.put(Media.SIZE, size);
        // 1-based ids in insertion order: 1, 2, 3.
        row.put(Media._ID, rows.size() + 1);
        row.put(Media.WIDTH, 640);
        row.put(Media.HEIGHT, 360);
        row.put(Media.MIME_TYPE, "video/mp4");
        row.put(Media.BUCKET_ID, bucketId);
        row.put(Media.BUCKET_DISPLAY_NAME, folder.getName());
        // All rows share one modified time, so their order comes only from insertion.
        row.put(Media.DATE_MODIFIED, 1700000000L);
        rows.add(row);
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(DURATION, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), info);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(path)), info);
        return path;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // A column this store never stored comes back as null.
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
