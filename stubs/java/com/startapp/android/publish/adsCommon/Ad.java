// Stand-in for the ad network's Ad type; there is no ad service here.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
