// Stand-in for the ad network's AdError; there is no ad service here.
package com.facebook.ads;

public class AdError {
}
