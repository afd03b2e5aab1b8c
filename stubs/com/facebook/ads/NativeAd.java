/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads, not served). A native ad with
 * media and icon; loading and placeholder content come from NativeAdBase.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView,
                                           List<View> clickableViews) {
        register(view, mediaView, adIconView, clickableViews);
    }
}
