// Stand-in for the ad service's interstitial ad; there is no ad service here.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }
}
