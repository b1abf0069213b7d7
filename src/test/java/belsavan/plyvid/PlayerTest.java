package belsavan.plyvid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    private VideoListActivity list;

    @Before
    public void openMovies() throws Exception {
        MediaStoreStandIn.withVideos(storage.getRoot());
        list = Host.openMovies(Host.openFolders());
    }

    /** Taps a video of the Movies list; returns the player's intent. */
    private Intent play(int position) {
        Host.videoRows(list).getChildAt(position).findViewById(R.id.mainlayout).performClick();
        Intent player = shadowOf(list).getNextStartedActivity();
        assertEquals(Extra_activiry.class.getName(), player.getComponent().getClassName());
        return player;
    }

    /** Taps a seek control; returns the position that it asked the player for. */
    private static int seekAsked(Extra_activiry player, int control) {
        ShadowMediaPlayer host = shadowOf(Extra_activiry.mediaPlayer);
        host.setSeekDelay(-1);
        player.findViewById(control).performClick();
        host.setSeekDelay(0);
        return host.getPendingSeek();
    }

    private static int recentRows() {
        VideoDatabase database = new VideoDatabase(RuntimeEnvironment.getApplication());
        database.open();
        return database.queryAll().getCount();
    }

    @Test
    public void aTapPlaysTheVideoAndLeavesOneRecentRow() {
        String path = play(0).getStringExtra("path");
        assertTrue(path.endsWith("Movies/trip.part1.mp4"));
        play(0);
        assertEquals(1, recentRows());
        assertEquals("Movies", PrefUtils.getStringPref(list, "last_bucket"));
    }

    @Test
    public void thePlayerPlaysSeeksClampsAndHidesItsControls() throws Exception {
        Extra_activiry player = Robolectric.buildActivity(Extra_activiry.class, play(0)).setup().get();
        // The host creates the surface.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(player.surfaceView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Extra_activiry.mediaPlayer.isPlaying());
        SeekBar progress = player.findViewById(R.id.progress);
        assertEquals(MediaStoreStandIn.DURATION, progress.getMax());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00 : 03 ", ((TextView) player.findViewById(R.id.current)).getText().toString());
        assertEquals("01:00", ((TextView) player.findViewById(R.id.total)).getText().toString());

        int before = Extra_activiry.mediaPlayer.getCurrentPosition();
        assertEquals(before + 5000, seekAsked(player, R.id.btn_forward));
        shadowOf(progress).getOnSeekBarChangeListener().onProgressChanged(progress, 58000, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(58000, Extra_activiry.mediaPlayer.getCurrentPosition());
        assertEquals(MediaStoreStandIn.DURATION, seekAsked(player, R.id.btn_forward));
        shadowOf(progress).getOnSeekBarChangeListener().onProgressChanged(progress, 3000, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, seekAsked(player, R.id.btn_backword));

        View controls = player.findViewById(R.id.bottom_control);
        player.findViewById(R.id.parentview).performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.INVISIBLE, controls.getVisibility());
    }

    @Test
    public void theRecentTabListsPlaysAndDeletesAfterAsking() throws Exception {
        play(0);
        play(1);
        MainAppActivity main = Host.openFolders();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        GridView grid = main.findViewById(R.id.list);
        ListAdapter recent = grid.getAdapter();
        assertEquals(2, recent.getCount());
        // The newest first: party.mp4 of 2048 bytes, then trip.part1.mp4 of 1.5 MB.
        assertEquals("2KB", ((TextView) recent.getView(0, null, grid).findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("1MB", ((TextView) recent.getView(1, null, grid).findViewById(R.id.txtTitle)).getText().toString());

        recent.getView(1, null, grid).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("path").endsWith("trip.part1.mp4"));

        recent.getView(0, null, grid).findViewById(R.id.delete).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, recent.getCount());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, recent.getCount());
        assertEquals(1, recentRows());
    }
}
