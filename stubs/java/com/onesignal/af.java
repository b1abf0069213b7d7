// Stand-in for the push service's set-up: a(Context) starts it and a() finishes it. There is no
// push service here, so it does nothing.
package com.onesignal;

import android.content.Context;

public class af {
    public static af a(Context context) {
        return new af();
    }

    public void a() {
    }
}
