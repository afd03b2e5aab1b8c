/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads is not served): base of the
 * app-install and content ad views, a FrameLayout holding the app's own layout. setNativeAd keeps
 * the ad and shows its main image in the registered MediaView, if any; the other registered asset
 * views are only kept (the stand-in tracks no clicks or impressions).
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {

    MediaView mediaView;
    private NativeAd nativeAd;

    NativeAdView(Context context) {
        super(context);
    }

    NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd ad) {
        this.nativeAd = ad;
        if (mediaView != null && ad != null) {
            mediaView.showImage(ad.mainImage());
        }
    }
}
