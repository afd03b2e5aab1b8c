/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads, not served). AdListener for
 * native ads, which also hear when the ad's media is ready (just before onAdLoaded here).
 */
package com.facebook.ads;

public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
