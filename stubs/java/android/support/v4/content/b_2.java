// Stand-in: the short name this code uses for the support ContextCompat; it hands on to the real one.
package android.support.v4.content;

import android.content.Context;

public class b_2 {
    public static int b(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
