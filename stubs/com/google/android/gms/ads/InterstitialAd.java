/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads is not served): a full-screen ad with
 * nothing to show. loadAd waits a short moment on the main thread, then fails through
 * MobileAds.setTestLoadError or becomes loaded and calls onAdLoaded. show() of a loaded ad uses it
 * up (isLoaded() turns false) and, after the same short moment, calls onAdOpened and then at once
 * onAdClosed: the show completes by itself. The listener in place when a callback fires is the one
 * called, so setAdListener(null) silences a pending load or show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;
    private Runnable pending;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.cancel(pending);
        loading = true;
        loaded = false;
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                loading = false;
                int error = MobileAds.loadError();
                if (error != 0) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(error);
                    }
                    return;
                }
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        };
        MobileAds.postDelayed(pending);
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                if (adListener != null) {
                    adListener.onAdOpened();
                }
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        };
        MobileAds.postDelayed(pending);
    }
}
