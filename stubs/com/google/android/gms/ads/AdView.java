/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads is not served): a banner view. A load
 * waits a short moment on the main thread, then either fails through MobileAds.setTestLoadError or
 * puts a solid-colour placeholder, a TextView reading "Ad" sized from the AdSize, inside this view
 * and calls onAdLoaded. destroy() cancels a pending load, removes the placeholder and the listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdView extends FrameLayout {

    private static final int PLACEHOLDER_COLOR = 0xFFB0BEC5;

    private AdSize adSize = AdSize.BANNER;
    private String adUnitId;
    private AdListener adListener;
    private Runnable pending;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.cancel(pending);
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                int error = MobileAds.loadError();
                if (error != 0) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(error);
                    }
                    return;
                }
                showPlaceholder();
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        };
        MobileAds.postDelayed(pending);
    }

    public void destroy() {
        MobileAds.cancel(pending);
        pending = null;
        adListener = null;
        removeAllViews();
    }

    private void showPlaceholder() {
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setTextColor(Color.BLACK);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(PLACEHOLDER_COLOR);
        int width = adSize.width > 0 ? dp(adSize.width) : ViewGroup.LayoutParams.MATCH_PARENT;
        int height;
        if (adSize.height > 0) {
            height = dp(adSize.height);
        } else if (adSize.height == AdSize.AUTO_HEIGHT) {
            height = dp(50);
        } else {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        removeAllViews();
        addView(placeholder, new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
