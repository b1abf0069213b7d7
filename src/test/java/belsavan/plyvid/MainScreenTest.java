package belsavan.plyvid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * A new folder for every test, so the files that the store writes never carry over.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    private Application app;

    @Before
    public void makeVideos() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Registers the store before any activity starts, so the first scan already sees the three
        // videos.
        MediaStoreStandIn.withVideos(storage.getRoot());
    }

    /** The folder tab's rows, each name with its "N Video" text and its name's colour. */
    private static Map<String, String> rows(RecyclerView folders) {
        Map<String, String> rows = new HashMap<>();
        for (int i = 0; i < folders.getChildCount(); i++) {
            TextView name = folders.getChildAt(i).findViewById(R.id.folder_name);
            TextView count = folders.getChildAt(i).findViewById(R.id.no_video);
            // The alpha byte is masked off: an opaque black 0xFF000000 becomes "#000000".
            rows.put(name.getText().toString(), count.getText() + String.format(" #%06X", name.getCurrentTextColor() & 0xFFFFFF));
        }
        return rows;
    }

    @Test
    public void theMainScreenHasAVideoAndARecentPage() {
        MainAppActivity main = Robolectric.setupActivity(MainAppActivity.class);
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Video", pager.getAdapter().getPageTitle(0));
        assertEquals("Recent", pager.getAdapter().getPageTitle(1));
    }

    @Test
    public void eachFolderIsARowAndOnlyTheLastPlayedOneKeepsItsColour() throws Exception {
        // Marks Movies as the last played folder, the state the colour check below depends on.
        PrefUtils.putStringPref(app, "last_played", "1");
        PrefUtils.putStringPref(app, "last_bucket", "Movies");
        Map<String, String> rows = rows((RecyclerView) Host.openFolders().findViewById(R.id.my_recycler_view));
        // Three videos make two rows: Movies with its two, and the folder named 0, which is shown
        // as Internal Memory.
        assertEquals(2, rows.size());
        assertEquals("2 Video #1565C0", rows.get("Movies"));
        assertEquals("1 Video #000000", rows.get("Internal Memory"));
    }

    @Test
    public void missingPermissionsAreRequestedAndGrantingThemStartsTheScan() throws Exception {
        MainAppActivity main = Robolectric.setupActivity(MainAppActivity.class);
        Host.settle();
        RecyclerView folders = main.findViewById(R.id.my_recycler_view);
        // Without the grant no scan runs, so the list never gets an adapter.
        assertNull(folders.getAdapter());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(2, request.requestedPermissions.length);

        shadowOf(app).grantPermissions(Host.PERMISSIONS);
        // Delivering the result by hand stands in for the system's permission dialog.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Host.settle();
        assertEquals(2, folders.getAdapter().getItemCount());
    }

    @Test
    public void aFolderTapListsItsVideosAndReleasesThePlayersThatReadTheirDurations() throws Exception {
        List<ShadowMediaPlayer> durationPlayers = new ArrayList<>();
        // Records every player the app creates, so the test can check each one ended released.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> durationPlayers.add(shadow));
        RecyclerView videos = Host.videoRows(Host.openMovies(Host.openFolders()));
        assertEquals(2, videos.getAdapter().getItemCount());
        View row = videos.getChildAt(0);
        assertEquals("trip.part1", text(row, R.id.video_name));
        // 1572864 bytes are 1.5 × 1024 × 1024, shown as "1.5 MB".
        assertEquals("1.5 MB", text(row, R.id.size));
        assertEquals("640x360", text(row, R.id.resolution));
        // The store's 60000 ms duration is shown as minutes and seconds, "01:00".
        assertEquals("01:00", text(row, R.id._time));
        assertEquals("trip.part1.mp4", text(row, R.id.location));
        assertFalse(durationPlayers.isEmpty());
        for (ShadowMediaPlayer player : durationPlayers) {
            // END is the state after release, so a player left open fails here.
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    @Test
    public void shareButtonsSendTheVideoToTheirApps() throws Exception {
        VideoListActivity list = Host.openMovies(Host.openFolders());
        View row = Host.videoRows(list).getChildAt(0);
        int[] buttons = {R.id.you_layout, R.id.fb_layout, R.id.wp_layout};
        // Each button at index i must send to the package at the same index.
        String[] apps = {"com.instagram.android", "com.facebook.katana", "com.whatsapp"};
        for (int i = 0; i < buttons.length; i++) {
            row.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(list).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(apps[i], sent.getPackage());
            // The receiving side reads the full 1572864 bytes of trip.part1.mp4 through the
            // content URI.
            assertEquals(1572864, Host.received(sent));
        }
        row.findViewById(R.id.share_layout).performClick();
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The generic share button wraps the same send intent in a chooser.
        assertEquals(1572864, Host.received((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)));
    }

    @Test
    public void aLongPressSelectsAndATapWhileSelectingTogglesInsteadOfPlaying() throws Exception {
        VideoListActivity list = Host.openMovies(Host.openFolders());
        RecyclerView videos = Host.videoRows(list);
        VideoListAdapter adapter = (VideoListAdapter) videos.getAdapter();
        videos.getChildAt(0).findViewById(R.id.mainlayout).performLongClick();
        assertEquals(1, adapter.getSelectedCount());
        assertTrue(adapter.selectionMode);

        videos.getChildAt(1).findViewById(R.id.mainlayout).performClick();
        assertEquals(2, adapter.getSelectedCount());
        // Tapping both selected rows again empties the selection, which must end selection mode.
        videos.getChildAt(1).findViewById(R.id.mainlayout).performClick();
        videos.getChildAt(0).findViewById(R.id.mainlayout).performClick();
        assertFalse(adapter.selectionMode);
        // No activity was started, so none of the taps while selecting played a video.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
