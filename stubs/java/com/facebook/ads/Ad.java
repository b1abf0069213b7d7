// Stand-in for the ad network's Ad type; there is no ad service here.
package com.facebook.ads;

public interface Ad {
}
