// Stand-in for the push service's set-up: startInit(Context) begins it and init() finishes it.
// There is no push service here, so it does nothing.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        public void init() {
        }
    }
}
