/*
 * Builds its screen in code: a RecyclerView with a vertical LinearLayoutManager and a
 * VideoListAdapter given the received list and group number. openPlayer records the chosen video,
 * then hands it to Extra_activiry.
 */
package belsavan.plyvid;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A folder's videos, from the FilesList, group_pos and bucket_id extras that BucketAdapter sends.
 */
public class VideoListActivity extends AppCompatActivity {
    private ArrayList<VideoData> videos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast: the extra must be the ArrayList of VideoData that the sender put, or
        // this throws ClassCastException.
        videos = (ArrayList<VideoData>) getIntent().getSerializableExtra("FilesList");
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new VideoListAdapter(this, this, videos,
                Integer.parseInt(getIntent().getStringExtra("group_pos"))));
        setContentView(list);
    }

    /**
     * Saves the video as recent, marks its folder as the last played one and plays it.
     */
    public void openPlayer(int position, int sortMode, Bundle extras) {
        VideoData video = videos.get(position);
        VideoDatabase database = new VideoDatabase(this);
        database.open();
        // Written before the player starts, so the recent list already holds the video, replacing
        // any earlier row with the same path.
        database.insertVideo(video.path, video.title, String.valueOf(position), String.valueOf(sortMode),
                "folder", video.toString());
        database.close();
        PrefUtils.putStringPref(this, "last_played", "1");
        PrefUtils.putStringPref(this, "last_bucket", video.bucketName);
        Intent intent = new Intent(this, Extra_activiry.class);
        intent.putExtra("position", "" + position);
        intent.putExtra("group", String.valueOf(sortMode));
        intent.putExtra("type", "folder");
        intent.putExtra("isrecent", "" + 1);
        intent.putExtra("path", video.path);
        // Added last, so any key in extras overrides the position, group, type, isrecent or path
        // set above.
        intent.putExtras(extras);
        startActivity(intent);
    }
}
