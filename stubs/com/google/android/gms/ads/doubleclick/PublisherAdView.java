/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads is not served): an Ad Manager banner.
 * It holds a stand-in AdView of its first size, filling itself, and loads through it: after a short
 * moment on the main thread the load fails (MobileAds.setTestLoadError) or a solid-colour
 * placeholder reading "Ad" appears inside and onAdLoaded is called. destroy() cancels a pending
 * load and removes the placeholder and the listener.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class PublisherAdView extends FrameLayout {

    private final AdView adView;

    public PublisherAdView(Context context) {
        super(context);
        adView = new AdView(context);
        addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdSizes(AdSize... adSizes) {
        if (adSizes != null && adSizes.length > 0) {
            adView.setAdSize(adSizes[0]);
        }
    }

    public void setAdUnitId(String adUnitId) {
        adView.setAdUnitId(adUnitId);
    }

    public void setAdListener(AdListener adListener) {
        adView.setAdListener(adListener);
    }

    public void loadAd(PublisherAdRequest request) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void destroy() {
        adView.destroy();
    }
}
