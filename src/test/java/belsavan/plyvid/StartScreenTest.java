/*
 * Robolectric tests of the start screen AppActivityFirst, the exit screen AppActivityExit and the
 * pages their buttons open. Each test gets its own BackendServer from Host.backend() and stops it
 * afterwards, so install counts start at zero. After each launch, Host.settle() is called before
 * the test reads what the server's answers filled in. The last test stops that server and serves
 * fixed bodies from a throwaway HttpServer instead, pointing http.proxyPort at it, to see how much
 * of a missing or bad answer reaches the grid.
 */
package belsavan.plyvid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    /**
     * The app's own package: the backend counts installs under it and leaves it out of the grid.
     */
    private static final String OWN_PACKAGE = "belsavan.plyvid";
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = Host.backend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static int gridSize(android.app.Activity screen) {
        // Both screens hold their app grid under recycle_view_exit, so one helper serves both.
        return ((RecyclerView) screen.findViewById(R.id.recycle_view_exit)).getAdapter().getItemCount();
    }

    @Test
    public void gridHoldsTheServersAppsAndATapOpensTheStorePage() throws Exception {
        AppActivityFirst first = Robolectric.setupActivity(AppActivityFirst.class);
        Host.settle();
        RecyclerView grid = first.findViewById(R.id.recycle_view_exit);
        // apps.txt lists five apps, this one among them.
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("Photo Editor", ((TextView) grid.getChildAt(0).findViewById(R.id.grid_name)).getText().toString());

        Host.tap(grid, 1);
        Intent store = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.example.musicbox", store.getDataString());
    }

    @Test
    public void theInstallIsCountedOnTheFirstLaunchOnly() throws Exception {
        Robolectric.setupActivity(AppActivityFirst.class);
        Host.settle();
        // Both launches share the test's application and whatever it stored, so the second launch
        // is not counted and the total stays 1.
        assertEquals(1, backend.installs(OWN_PACKAGE));
        Robolectric.setupActivity(AppActivityFirst.class);
        Host.settle();
        assertEquals(1, backend.installs(OWN_PACKAGE));
    }

    @Test
    public void startMoreRateAndPrivacyOpenTheirPages() {
        AppActivityFirst first = Robolectric.setupActivity(AppActivityFirst.class);
        first.findViewById(R.id.getStrtedButton).performClick();
        Host.next(first, MainAppActivity.class);

        first.findViewById(R.id.getMoreButton).performClick();
        assertEquals(AppConstants.DEVELOPER_URL, shadowOf(first).getNextStartedActivity().getDataString());
        first.findViewById(R.id.getRateButton).performClick();
        // Rate opens an https store address, unlike the http one the grid opens.
        assertEquals("https://play.google.com/store/apps/details?id=" + OWN_PACKAGE,
                shadowOf(first).getNextStartedActivity().getDataString());

        TextView privacy = first.findViewById(R.id.txt_start_privacy);
        assertTrue(privacy.getText().toString().contains("Privacy Policy"));
        privacy.performClick();
        Privacy_Policy policy = Host.next(first, Privacy_Policy.class);
        // The policy page's WebView is the first child of the content frame.
        WebView page = (WebView) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(AppConstants.PRIVACY_POLICY_URL, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void backOpensTheExitScreenWhoseButtonsLeaveOrReturn() throws Exception {
        AppActivityFirst first = Robolectric.setupActivity(AppActivityFirst.class);
        // Back on the start screen closes it and opens the exit screen.
        first.onBackPressed();
        assertTrue(first.isFinishing());
        AppActivityExit exit = Host.next(first, AppActivityExit.class);
        Host.settle();
        assertEquals(4, gridSize(exit));

        // Yes sends the user to the home screen and closes the exit screen.
        exit.findViewById(R.id.btn_yes).performClick();
        Intent home = shadowOf(exit).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(exit.isFinishing());

        // A new exit screen is needed, because the previous one has finished.
        AppActivityExit again = Robolectric.setupActivity(AppActivityExit.class);
        again.findViewById(R.id.btn_no).performClick();
        Host.next(again, AppActivityFirst.class);
        assertTrue(again.isFinishing());

        AppActivityExit third = Robolectric.setupActivity(AppActivityExit.class);
        // Back on the exit screen returns to the start screen, as No does.
        third.onBackPressed();
        Host.next(third, AppActivityFirst.class);
    }

    @Test
    public void noAnswerOrBadJsonKeepsOnlyTheAppsParsedBeforeTheError() throws Exception {
        backend.stop();
        // With nothing answering, the grid stays empty; a body that is not JSON also leaves it
        // empty.
        assertEquals(0, launchAgainst(null));
        assertEquals(0, launchAgainst("<html>not json</html>"));
        // The first app is complete, but the second lacks appIcon and appPackageName, so parsing
        // stops there and one app is kept.
        assertEquals(1, launchAgainst("{\"data\":[{\"appName\":\"A\",\"appIcon\":\"\",\"appPackageName\":\"a\"},"
                + "{\"appName\":\"B\"}]}"));
    }

    /** Opens the start screen with a server that answers body, or with none when it is null. */
    private int launchAgainst(String body) throws Exception {
        HttpServer server = null;
        if (body != null) {
            // Port 0 lets the system pick a free port.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // Every path gets the same body, so whatever the app asks for receives it.
            server.createContext("/", exchange -> {
                // The length given is body.length(), a count of chars, which matches the byte
                // count only for ASCII bodies such as these.
                exchange.sendResponseHeaders(200, body.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body.getBytes("UTF-8"));
                }
            });
            server.start();
            // The app reaches its backend through the JVM's proxy settings, so this port sends its
            // requests to this server.
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        }
        try {
            AppActivityExit exit = Robolectric.setupActivity(AppActivityExit.class);
            Host.settle();
            return gridSize(exit);
        } finally {
            if (server != null) {
                server.stop(0);
            }
        }
    }
}
