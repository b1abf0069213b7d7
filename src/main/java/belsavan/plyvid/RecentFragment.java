/*
 * Shows the videos stored in the local VideoDatabase as a grid and launches the player for one of
 * them. onCreateView opens the database and calls loadVideos, which turns every row into a
 * VideoItem and binds a SavedVideoAdapter; it then closes the database. The most recently created
 * instance is kept in a static field so that the adapter's rows can reach openPlayer through
 * getInstance.
 */
package belsavan.plyvid;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;

public class RecentFragment extends Fragment {
    /**
     * Overwritten each time a view is created, so getInstance returns the most recent fragment, or
     * null before any view has been created.
     */
    private static RecentFragment instance;
    ArrayList<VideoItem> videos;

    public static RecentFragment getInstance() {
        return instance;
    }

    GridView gridView;
    View rootView;
    private VideoDatabase dbHelper;

    /**
     * Walks the cursor from its first row to its last, copies the named columns as strings into a
     * VideoItem and appends it to the list. The cursor is closed before the adapter is built. An
     * empty table leaves the grid with an adapter of zero items.
     */
    public void loadVideos() {
        Cursor cursor = dbHelper.queryAll();
        if (cursor.moveToFirst()) {
            do {
                String path = cursor.getString(cursor.getColumnIndex("path"));
                String videoname = cursor.getString(cursor.getColumnIndex("videoname"));
                String postion = cursor.getString(cursor.getColumnIndex("postiondata"));
                String group = cursor.getString(cursor.getColumnIndex("grouptypedata"));
                String type = cursor.getString(cursor.getColumnIndex("type"));
                String alldata = cursor.getString(cursor.getColumnIndex("alldata"));
                String id = cursor.getString(cursor.getColumnIndex("_id"));
                Log.e("Path", path);
                Log.e("videoname", videoname);
                Log.e("postion", postion);
                Log.e("group", group);
                Log.e("type", type);
                Log.e("Alldata", alldata);
                VideoItem item = new VideoItem();
                item.setGroup(group);
                item.setType(type);
                item.setPosition(postion);
                item.setName(videoname);
                item.setPath(path);
                item.setId(id);
                item.setAllData(alldata);
                videos.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // The adapter receives this same list, so a deletion in the adapter also shrinks videos.
        SavedVideoAdapter adapter = new SavedVideoAdapter(getContext(), videos, getActivity());
        gridView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.recent_content, container, false);
        gridView = (GridView) rootView.findViewById(R.id.list);
        instance = this;
        // A new empty list is made before every load, so rows appended by loadVideos never pile up
        // across view creations.
        videos = new ArrayList<>();
        // The database stays open only around the load; SavedVideoAdapter keeps its own handle for
        // deletions.
        dbHelper = new VideoDatabase(getActivity());
        dbHelper.open();
        loadVideos();
        dbHelper.close();
        return rootView;
    }

    /**
     * Passes position and group as strings, marks the launch with "isrecent" set to "1" and "type"
     * set to "folder", and then merges the caller's extras, which carry the stored data list under
     * "Data". The result for request code 200 reaches onActivityResult below, which only forwards
     * it to super.
     */
    public void openPlayer(int positon, int group, Bundle extras, String path) {
        Intent intent = new Intent(getActivity(), Extra_activiry.class);
        intent.putExtra("position", "" + positon);
        intent.putExtra("group", String.valueOf(group));
        intent.putExtra("type", "folder");
        intent.putExtra("isrecent", "" + 1);
        intent.putExtra("path", path);
        intent.putExtras(extras);
        startActivityForResult(intent, 200);

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
