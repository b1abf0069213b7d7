/*
 * Reports the full display size in pixels as a (width, height) Pair and picks the method by API
 * level. API 17 and later read the real metrics of the default display. Older versions call the
 * display's getRawWidth and getRawHeight through reflection and fall back to the resource display
 * metrics if that fails.
 */
package belsavan.plyvid;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class ScreenUtils {
    /**
     * Returns the actual size of the screen, even if it has insets.
     *
     * @param context the context used to obtain a window manager
     */
    public static Pair<Integer, Integer> getScreenSize(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return getRealDisplaySize(context);
        } else {
            return getRawDisplaySize(context);
        }
    }

    /**
     * These methods are hidden from the SDK on older versions, so they are looked up by name. Any
     * exception, such as a missing method or a failed invoke, lands in the catch.
     */
    private static Pair<Integer, Integer> getRawDisplaySize(Context context) {
        try {

            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            Method getRawWidth = Display.class.getMethod("getRawWidth");
            Method getRawHeight = Display.class.getMethod("getRawHeight");
            return new Pair<>(
                    (Integer) getRawWidth.invoke(display),
                    (Integer) getRawHeight.invoke(display));

        } catch (Exception e) {
            // These metrics can leave out the space taken by system bars, so the fallback may
            // report a smaller size than the physical screen.
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            return new Pair<>(displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static Pair<Integer, Integer> getRealDisplaySize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics measures the whole display, including the areas used by system
        // decorations such as the navigation bar.
        display.getRealMetrics(displayMetrics);
        return new Pair<Integer, Integer>(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }
}
