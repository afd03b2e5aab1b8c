/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads, not served). The callbacks of
 * an ad load; the stand-in calls them on the main thread.
 */
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
