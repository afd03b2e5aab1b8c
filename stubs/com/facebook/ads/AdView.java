/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads, not served). A banner ad view:
 * loadAd ends about 100 ms later on the main looper with a solid-colour placeholder holding a
 * TextView "Ad", or with onError when a test set AudienceNetworkAds.setTestLoadError. A loaded
 * banner reports clicks on itself and one impression once attached to a window.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdView extends RelativeLayout implements Ad {

    private static final int PLACEHOLDER_COLOR = 0xFFE0E0E0;
    private static final int LABEL_COLOR = 0xFF616161;

    private final String placementId;
    private final AdSize adSize;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable impressionTask = new Runnable() {
        @Override
        public void run() {
            logImpression();
        }
    };

    private AdListener listener;
    private Runnable pendingLoad;
    private boolean loaded;
    private boolean impressionLogged;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    /** Starts a stand-in load; the config's listener hears the result on the main thread. */
    public void loadAd(AdViewLoadConfig config) {
        final AdListener adListener = config.listener;
        final AdError error = AudienceNetworkAds.loadError();
        cancelPendingLoad();
        listener = adListener;
        pendingLoad = new Runnable() {
            @Override
            public void run() {
                pendingLoad = null;
                if (error != null) {
                    if (adListener != null) {
                        adListener.onError(AdView.this, error);
                    }
                    return;
                }
                showPlaceholder();
                loaded = true;
                impressionLogged = false;
                if (adListener != null) {
                    adListener.onAdLoaded(AdView.this);
                }
                if (isAttachedToWindow()) {
                    handler.post(impressionTask);
                }
            }
        };
        handler.postDelayed(pendingLoad, AudienceNetworkAds.LOAD_DELAY_MS);
    }

    @Override
    public void destroy() {
        cancelPendingLoad();
        handler.removeCallbacks(impressionTask);
        setOnClickListener(null);
        removeAllViews();
        setBackground(null);
        loaded = false;
        listener = null;
    }

    @Override
    public String toString() {
        return "AdView(" + placementId + (loaded ? ", loaded)" : ")");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && !impressionLogged) {
            handler.post(impressionTask);
        }
    }

    private void showPlaceholder() {
        removeAllViews();
        setBackgroundColor(PLACEHOLDER_COLOR);
        if (adSize != null && adSize.height > 0) {
            setMinimumHeight(Math.round(adSize.height * getResources().getDisplayMetrics().density));
        }
        TextView label = new TextView(getContext());
        label.setText("Ad");
        label.setTextColor(LABEL_COLOR);
        label.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(label, params);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(AdView.this);
                }
            }
        });
    }

    private void logImpression() {
        if (!loaded || impressionLogged || !isAttachedToWindow()) {
            return;
        }
        impressionLogged = true;
        if (listener != null) {
            listener.onLoggingImpression(this);
        }
    }

    private void cancelPendingLoad() {
        if (pendingLoad != null) {
            handler.removeCallbacks(pendingLoad);
            pendingLoad = null;
        }
    }

    public static final class AdViewLoadConfigBuilder {

        private AdListener listener;

        AdViewLoadConfigBuilder() {
        }

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }

    public static final class AdViewLoadConfig {

        final AdListener listener;

        AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }
}
