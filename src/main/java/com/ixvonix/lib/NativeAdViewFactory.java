package com.ixvonix.lib;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Builds the full-screen view of a native ad (AdMob unified, app-install or content, or Audience
 * Network) with NetworkEngine's splash ad layouts.
 */
public final class NativeAdViewFactory {
    private static final NativeAdViewFactory INSTANCE = new NativeAdViewFactory();

    private NativeAdViewFactory() {
    }

    public static NativeAdViewFactory getInstance() {
        return INSTANCE;
    }

    /** Null for any other object or when the view cannot be built. */
    @Nullable
    public View createAdView(Context context, Object ad) {
        return NetworkEngine.getInstance().createAdView(context, ad);
    }
}
