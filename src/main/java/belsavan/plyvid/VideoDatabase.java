/*
 * Wraps one SQLite table in videos.db. open() must run before queryAll, insertVideo or
 * deleteVideo, which use the database it stores; otherwise they throw NullPointerException.
 * close() closes the helper.
 */
package belsavan.plyvid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The recently played videos. A video played again replaces its earlier row.
 */
public class VideoDatabase {
    private static final String TABLE = "recent";
    private final SQLiteOpenHelper helper;
    private SQLiteDatabase database;

    public VideoDatabase(Context context) {
        helper = new SQLiteOpenHelper(context, "videos.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // path is UNIQUE, and that is the constraint insertVideo's replace strategy acts
                // on.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " path TEXT NOT NULL UNIQUE, videoname TEXT NOT NULL, postiondata TEXT NOT NULL,"
                        + " grouptypedata TEXT NOT NULL, type TEXT NOT NULL, alldata TEXT NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void open() {
        database = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    public Cursor queryAll() {
        // Newest rows first by _id; the caller owns the returned cursor and must close it.
        return database.query(TABLE, null, null, null, null, null, "_id DESC");
    }

    public void insertVideo(String path, String videoname, String position, String group, String type, String allData) {
        ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("videoname", videoname);
        values.put("postiondata", position);
        values.put("grouptypedata", group);
        values.put("type", type);
        values.put("alldata", allData);
        // A replace deletes the old row and inserts a new one with a fresh _id: if "/a.mp4" has
        // _id 3 and rows 4 and 5 follow, playing it again stores it as _id 6, at the top of
        // queryAll.
        database.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteVideo(String id) {
        // The id is bound as an argument, so it is never pasted into the SQL.
        database.delete(TABLE, "_id = ?", new String[]{id});
    }
}
