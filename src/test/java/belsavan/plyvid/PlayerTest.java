/*
 * Robolectric tests of the video list, the player screen Extra_activiry and the Recent tab. Before
 * each test, MediaStoreStandIn is given a new temporary folder and the Movies list is opened
 * through the folders screen. play() taps a row, checks that the started intent targets
 * Extra_activiry and returns it, so a test can build the player from that intent. No surface
 * appears and no clock moves by itself here, so the tests call the surface callbacks themselves
 * and advance the main looper's clock. The player is read through the static
 * Extra_activiry.mediaPlayer, so each check sees whichever player was stored there last.
 */
package belsavan.plyvid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Made new for every test and deleted after it, so files put under its root never carry over
     * to another test.
     */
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
        // getChildAt counts only rows that are already laid out, so position must be a row on
        // screen. The click goes to the mainlayout view inside the row, not to the row itself.
        Host.videoRows(list).getChildAt(position).findViewById(R.id.mainlayout).performClick();
        // getNextStartedActivity takes the oldest unread intent off the shadow's list, so each
        // call to play() reads the intent from its own tap.
        Intent player = shadowOf(list).getNextStartedActivity();
        assertEquals(Extra_activiry.class.getName(), player.getComponent().getClassName());
        return player;
    }

    /** Taps a seek control; returns the position that it asked the player for. */
    private static int seekAsked(Extra_activiry player, int control) {
        ShadowMediaPlayer host = shadowOf(Extra_activiry.mediaPlayer);
        // A negative delay means the seek never completes in ShadowMediaPlayer, so the position
        // the control asked for is still pending when it is read below. For example, a forward tap
        // leaves the current position plus 5000 pending.
        host.setSeekDelay(-1);
        player.findViewById(control).performClick();
        // Set back to 0 so that the seeks the test makes afterwards complete at once.
        host.setSeekDelay(0);
        return host.getPendingSeek();
    }

    /** The host creates the player's surface, as it does when the screen shows. */
    private static void showSurface(Extra_activiry player) {
        // The activity registered its callbacks on this fake holder, so calling surfaceCreated on
        // each one stands in for the surface appearing.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(player.surfaceView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Runs whatever the callbacks posted to the main thread, before the caller checks the
        // player.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int recentRows() {
        // Counts what queryAll returns from the app's own database, so it sees what the app stored
        // rather than what a screen shows.
        VideoDatabase database = new VideoDatabase(RuntimeEnvironment.getApplication());
        database.open();
        return database.queryAll().getCount();
    }

    @Test
    public void aTapPlaysTheVideoAndLeavesOneRecentRow() {
        String path = play(0).getStringExtra("path");
        assertTrue(path.endsWith("Movies/trip.part1.mp4"));
        // The same video played a second time must not add a row: two taps give one row.
        play(0);
        assertEquals(1, recentRows());
        assertEquals("Movies", PrefUtils.getStringPref(list, "last_bucket"));
    }

    @Test
    public void thePlayerPlaysSeeksClampsAndHidesItsControls() throws Exception {
        Extra_activiry player = Robolectric.buildActivity(Extra_activiry.class, play(0)).setup().get();
        showSurface(player);
        assertTrue(Extra_activiry.mediaPlayer.isPlaying());
        SeekBar progress = player.findViewById(R.id.progress);
        // The seek bar counts in milliseconds up to the video's duration, which the total label
        // shows as 01:00.
        assertEquals(MediaStoreStandIn.DURATION, progress.getMax());

        // Moves the looper's clock forward 3 s, which advances the player's position and the
        // timers posted to that looper. The real sleep gives work on other threads time to post to
        // the main looper, and idle then runs that work before the labels are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
        // The current time has spaces around the colon and a trailing space, unlike the total
        // below.
        assertEquals("00 : 03 ", ((TextView) player.findViewById(R.id.current)).getText().toString());
        assertEquals("01:00", ((TextView) player.findViewById(R.id.total)).getText().toString());

        int before = Extra_activiry.mediaPlayer.getCurrentPosition();
        assertEquals(before + 5000, seekAsked(player, R.id.btn_forward));
        // fromUser is true, as for a drag, so the player seeks to 58 s.
        shadowOf(progress).getOnSeekBarChangeListener().onProgressChanged(progress, 58000, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(58000, Extra_activiry.mediaPlayer.getCurrentPosition());
        // 58000 + 5000 = 63000 is past the end, so the forward request is clamped to the duration.
        assertEquals(MediaStoreStandIn.DURATION, seekAsked(player, R.id.btn_forward));
        shadowOf(progress).getOnSeekBarChangeListener().onProgressChanged(progress, 3000, true);
        shadowOf(Looper.getMainLooper()).idle();
        // From 3000, a step back would go below zero, so the request is clamped to 0.
        assertEquals(0, seekAsked(player, R.id.btn_backword));

        // Show, hide and show again: the controls stay 2 s after the last show.
        View controls = player.findViewById(R.id.bottom_control);
        // Taps at 0, 500 and 1000 ms show, hide and show the controls; the clock stops at 1500 ms.
        for (int tap = 0; tap < 3; tap++) {
            player.findViewById(R.id.parentview).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // At 2500 ms, 1500 ms after the last show, the controls are still visible. So the timer
        // from the first show, due at 2000 ms, did not hide them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, controls.getVisibility());
        // At 3000 ms, 2000 ms after the last show, the controls are hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.INVISIBLE, controls.getVisibility());
    }

    @Test
    public void aNewSurfaceKeepsPlayingAndARecreatedPlayerReleasesTheOldOne() {
        ActivityController<Extra_activiry> controller = Robolectric.buildActivity(Extra_activiry.class, play(0)).setup();
        Extra_activiry player = controller.get();
        showSurface(player);
        // The user leaves and comes back: the host makes the surface again. A device's player
        // throws on a call in the wrong state.
        shadowOf(Extra_activiry.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Under EMULATE, a call the current state forbids sends the player to its error state.
        // Still playing and not finishing therefore shows that the second surfaceCreated made only
        // allowed calls.
        showSurface(player);
        assertFalse(player.isFinishing());
        assertTrue(Extra_activiry.mediaPlayer.isPlaying());

        // Kept aside because, after the recreate, the static field points to the new activity's
        // player.
        MediaPlayer first = Extra_activiry.mediaPlayer;
        player.findViewById(R.id.fullscreen).performClick();
        // recreate destroys this activity and builds a new one from the same intent. The old
        // player must have been released, which puts its shadow in END, and the old scheduler must
        // be shut down.
        controller.recreate();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(player.scheduler.isShutdown());
        // The new activity needs its own surface before its player plays.
        showSurface(controller.get());
        assertTrue(Extra_activiry.mediaPlayer.isPlaying());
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
        // 1.5 MB shows as 1MB, so the size is cut down to whole megabytes, not rounded.
        assertEquals("1MB", ((TextView) recent.getView(1, null, grid).findViewById(R.id.txtTitle)).getText().toString());

        recent.getView(1, null, grid).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("path").endsWith("trip.part1.mp4"));

        recent.getView(0, null, grid).findViewById(R.id.delete).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Nothing is removed until the dialog is confirmed.
        assertEquals(2, recent.getCount());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the confirmation posted; after that, both the adapter and the database have
        // lost the row.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, recent.getCount());
        assertEquals(1, recentRows());

        recent.getView(0, null, grid).findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // 1572864 bytes is 1.5 × 1048576, the size of trip.part1.mp4, the only video left after
        // the delete.
        assertEquals(1572864, Host.received((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)));
    }
}
