/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads is not served): ad event callbacks,
 * all empty by default. The stand-in only ever calls onAdLoaded, onAdFailedToLoad, onAdOpened
 * and onAdClosed; it has no clicks, impressions or leaving the app.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
