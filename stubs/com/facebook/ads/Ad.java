/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads, not served). Ad is what every
 * stand-in ad (AdView, NativeAd, NativeBannerAd) is to the listeners that hear about it.
 */
package com.facebook.ads;

public interface Ad {

    /** Cancels a pending load, releases the views the ad was bound to and drops its listener. */
    void destroy();
}
