/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads, not served). Shared part of
 * NativeAd and NativeBannerAd: loadAd fills the ad with placeholder texts (advertiser name, body
 * text, the call to action "Install") about 100 ms later on the main looper, or fails when a test
 * set AudienceNetworkAds.setTestLoadError. Registered views get solid-colour media and icon, report
 * clicks to onAdClicked and one impression to onLoggingImpression once they are attached.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class NativeAdBase implements Ad {

    private static final String ADVERTISER_NAME = "Sample Advertiser";
    private static final String BODY_TEXT = "A placeholder ad, loaded without a network.";
    private static final String CALL_TO_ACTION = "Install";
    private static final int MEDIA_COLOR = 0xFF3B5998;
    private static final int ICON_COLOR = 0xFFF5A623;

    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable impressionTask = new Runnable() {
        @Override
        public void run() {
            logImpression();
        }
    };

    private NativeAdListener listener;
    private Runnable pendingLoad;
    private boolean loaded;
    private boolean impressionLogged;

    private View registeredView;
    private View.OnAttachStateChangeListener attachListener;
    private List<View> clickableViews = Collections.emptyList();
    private MediaView mediaView;
    private MediaView iconView;

    NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    /** Starts a stand-in load; the config's listener hears the result on the main thread. */
    public void loadAd(NativeLoadAdConfig config) {
        final NativeAdListener adListener = config.listener;
        final AdError error = AudienceNetworkAds.loadError();
        cancelPendingLoad();
        listener = adListener;
        pendingLoad = new Runnable() {
            @Override
            public void run() {
                pendingLoad = null;
                if (error != null) {
                    if (adListener != null) {
                        adListener.onError(NativeAdBase.this, error);
                    }
                    return;
                }
                loaded = true;
                impressionLogged = false;
                if (adListener != null) {
                    adListener.onMediaDownloaded(NativeAdBase.this);
                    adListener.onAdLoaded(NativeAdBase.this);
                }
            }
        };
        handler.postDelayed(pendingLoad, AudienceNetworkAds.LOAD_DELAY_MS);
    }

    public String getAdvertiserName() {
        return loaded ? ADVERTISER_NAME : null;
    }

    public String getAdBodyText() {
        return loaded ? BODY_TEXT : null;
    }

    public String getAdCallToAction() {
        return loaded ? CALL_TO_ACTION : null;
    }

    public boolean hasCallToAction() {
        return getAdCallToAction() != null;
    }

    /** The icon's description; the stand-in's icon is the solid colour MediaView shows. */
    public Image getAdIcon() {
        return loaded ? new Image() : null;
    }

    /** Undoes registerViewForInteraction: no more clicks or impression, media views cleared. */
    public void unregisterView() {
        handler.removeCallbacks(impressionTask);
        if (registeredView != null && attachListener != null) {
            registeredView.removeOnAttachStateChangeListener(attachListener);
        }
        for (View view : clickableViews) {
            view.setOnClickListener(null);
        }
        if (mediaView != null) {
            mediaView.setBackground(null);
        }
        if (iconView != null) {
            iconView.setBackground(null);
        }
        registeredView = null;
        attachListener = null;
        clickableViews = Collections.emptyList();
        mediaView = null;
        iconView = null;
    }

    @Override
    public void destroy() {
        cancelPendingLoad();
        unregisterView();
        loaded = false;
        listener = null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + placementId + (loaded ? ", loaded)" : ")");
    }

    /**
     * Binds the loaded ad to view: media (may be null) and icon get their colours, the clickable
     * views (or view itself when none are given) report clicks.
     */
    void register(View view, MediaView media, MediaView icon, List<View> clickables) {
        if (!loaded || view == null) {
            return;
        }
        unregisterView();
        registeredView = view;
        mediaView = media;
        iconView = icon;
        if (media != null) {
            media.setBackground(new ColorDrawable(MEDIA_COLOR));
        }
        if (icon != null) {
            icon.setBackground(new ColorDrawable(ICON_COLOR));
        }
        List<View> targets = new ArrayList<>();
        if (clickables == null || clickables.isEmpty()) {
            targets.add(view);
        } else {
            for (View clickable : clickables) {
                if (clickable != null) {
                    targets.add(clickable);
                }
            }
        }
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(NativeAdBase.this);
                }
            }
        };
        for (View target : targets) {
            target.setOnClickListener(onClick);
        }
        clickableViews = targets;
        attachListener = AudienceNetworkAds.whenAttached(view, handler, impressionTask);
    }

    private void logImpression() {
        attachListener = null;
        if (!loaded || impressionLogged || registeredView == null) {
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

    public static final class NativeAdLoadConfigBuilder {

        private NativeAdListener listener;

        NativeAdLoadConfigBuilder() {
        }

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }

    public static final class NativeLoadAdConfig {

        final NativeAdListener listener;

        NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }

    /** A native ad image; the stand-in's images have nothing to download. */
    public static final class Image {

        Image() {
        }
    }
}
