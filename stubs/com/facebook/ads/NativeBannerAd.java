/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads, not served). A native banner
 * ad: texts and an icon, no media; loading and placeholder content come from NativeAdBase.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {

    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View view, MediaView iconView, List<View> clickableViews) {
        register(view, null, iconView, clickableViews);
    }
}
