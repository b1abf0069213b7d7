/*
 * Runs the start screen the way a user would see it: the backend stands in for the server, settle
 * waits for the app's background work, and the visible texts and a drawing of the window are
 * recorded. NATIVE graphics mode is what makes drawing the view produce real pixels in the bitmap.
 */
package belsavan.plyvid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * The README's start command: launches AppActivityFirst under Robolectric, with the backend
 * replacement running, prints the texts that the screen shows and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void startScreen() throws Exception {
        BackendServer backend = Host.backend();
        AppActivityFirst first = Robolectric.setupActivity(AppActivityFirst.class);
        Host.settle();
        // The grid's icons come through Glide's own threads.
        Thread.sleep(2000);
        // A second settle runs whatever the icon loads posted to the main thread during the sleep.
        Host.settle();
        View screen = first.getWindow().getDecorView();
        printTexts(screen);
        // The window must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The target directory must already exist, or opening the file throws.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality argument has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        backend.stop();
    }

    private static void printTexts(View view) {
        // A hidden view skips its whole subtree, so text inside a hidden layout is not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("screen: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
