// Stand-in for the ad network's interstitial and splash ads. There is no ad service here: the
// splash does nothing and an ad is never displayed.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class StartAppAd extends Ad {
    private final Context context;

    // Built in field initializers, before the activity has a context: it only keeps what it gets.
    public StartAppAd(Context context) {
        this.context = context;
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
    }

    /**
     * Calls adNotDisplayed before returning false, whereas the library shows an ad loaded earlier
     * and calls adDisplayed.
     */
    public boolean showAd(AdDisplayListener listener) {
        listener.adNotDisplayed(this);
        return false;
    }

    public boolean showAd(Activity activity) {
        return false;
    }
}
