/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads is not served): an Ad Manager
 * interstitial. It behaves exactly like the stand-in InterstitialAd, which it uses underneath: a
 * load succeeds or fails (MobileAds.setTestLoadError) after a short moment on the main thread,
 * and show() of a loaded ad calls onAdOpened and then at once onAdClosed.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class PublisherInterstitialAd {

    private final InterstitialAd ad;

    public PublisherInterstitialAd(Context context) {
        ad = new InterstitialAd(context);
    }

    public void setAdUnitId(String adUnitId) {
        ad.setAdUnitId(adUnitId);
    }

    public void setAdListener(AdListener adListener) {
        ad.setAdListener(adListener);
    }

    public void loadAd(PublisherAdRequest request) {
        ad.loadAd(new AdRequest.Builder().build());
    }

    public boolean isLoaded() {
        return ad.isLoaded();
    }

    public void show() {
        ad.show();
    }
}
