/*
 * Test helpers that play the Android host around the app under Robolectric: a local backend,
 * waiting for background work, launching the next started activity, and taps and share checks.
 * settle is the synchronisation point that the others rely on: after it, the AsyncTask results
 * have been delivered on the main thread. openFolders, openMovies and videoRows chain together, so
 * a test reaches a folder's video rows in one line.
 */
package belsavan.plyvid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/** What the Android host does around the app under Robolectric. */
final class Host {
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /** Starts the backend replacement and points the app's HTTP requests at it. */
    static BackendServer backend() throws Exception {
        // Port 0 is passed, and the port actually in use is read back from the server.
        BackendServer server = new BackendServer(0);
        // JVM-wide properties: from here on, plain HTTP requests made through HttpURLConnection go
        // to the proxy on this port, so the server sees every host the app asks for; HTTPS uses
        // other properties.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /** Waits for the AsyncTasks started so far, then runs what they posted to the main thread. */
    static void settle() throws InterruptedException {
        // Three rounds, because a result delivered on the main thread may start another task that
        // must be waited for too.
        for (int round = 0; round < 3; round++) {
            CountDownLatch done = new CountDownLatch(1);
            // The serial executor runs tasks one at a time in order, so once this no-op runs,
            // every task queued before it has finished; tasks given to another executor are not
            // waited for.
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            assertTrue(done.await(30, TimeUnit.SECONDS));
            // Runs what the finished tasks posted, such as onPostExecute, plus anything due within
            // 20 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Launches the activity that {@code from} started last, which must be a {@code type}. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the intent off the shadow's queue, so a second call sees the next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The main screen, with the folder tab's permissions granted and its scan done. */
    static MainAppActivity openFolders() throws InterruptedException {
        // Granted before the activity starts, so the folder tab can scan at once instead of
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        MainAppActivity main = Robolectric.setupActivity(MainAppActivity.class);
        settle();
        return main;
    }

    /** Taps the Movies folder of MediaStoreStandIn.withVideos and opens its list. */
    static VideoListActivity openMovies(MainAppActivity main) {
        RecyclerView folders = main.findViewById(R.id.my_recycler_view);
        // Only rows currently laid out as children are searched.
        for (int i = 0; i < folders.getChildCount(); i++) {
            View row = folders.getChildAt(i);
            if (((TextView) row.findViewById(R.id.folder_name)).getText().toString().equals("Movies")) {
                row.findViewById(R.id.rootview).performClick();
            }
        }
        VideoListActivity list = next(main, VideoListActivity.class);
        // Runs the new screen's pending main-thread work, so its rows are bound before the caller
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    static RecyclerView videoRows(VideoListActivity list) {
        // VideoListActivity makes its RecyclerView the whole content view, so it is the first
        // child of the content frame.
        return (RecyclerView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** What the receiving app reads from a shared video's stream: its length in bytes. */
    static long received(Intent shared) throws Exception {
        // The receiving app can open the stream only if read permission is granted on the intent.
        assertTrue((shared.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(ContentResolver.SCHEME_CONTENT, stream.getScheme());
        long length = 0;
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream)) {
            // Counts one byte per read, so for trip.part1.mp4 this returns 1572864.
            while (in.read() != -1) {
                length++;
            }
        }
        return length;
    }

    /** A finger's tap on a child of a list. */
    static void tap(ViewGroup list, int position) {
        View child = list.getChildAt(position);
        // Child bounds are in the list's coordinates, the same space as the events dispatched to
        // the list.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger lifts 50 ms after touching down, well under the long-press timeout, so a
        // GestureDetector sees a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
