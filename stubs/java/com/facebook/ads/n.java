// Stand-in for the ad network's native ad. There is no ad service here: i() reports the ad as
// loaded at once, with empty texts and no call to action, so that the app's own code that fills
// the ad unit runs.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class n implements a_2 {
    private p listener;

    public n(Context context, String placementId) {
    }

    public void a(p listener) {
        this.listener = listener;
    }

    /** Loads the ad. */
    public void i() {
        listener.a(this);
    }

    /** Unregisters the views of an earlier ad. */
    public void v() {
    }

    /** Whether the ad has a call to action. */
    public boolean k() {
        return false;
    }

    /** Title. */
    public String m() {
        return "";
    }

    /** Body. */
    public String n() {
        return "";
    }

    /** Call to action. */
    public String o() {
        return "";
    }

    /** Social context. */
    public String p() {
        return "";
    }

    /** Sponsored label. */
    public String q() {
        return "";
    }

    /** Registers the ad's views for clicks. */
    public void a(View adView, MediaView media, AdIconView icon, List<View> clickableViews) {
    }
}
