/*
 * Loads AdMob native ads and binds them into a caller's layout, falling back to an interstitial
 * load through CWAdManager when no unit id is configured or the native request fails. The static
 * loadAd resolves the unit id from the string resource named banner_ad_unit_id and hands it to the
 * lazily created singleton. The singleton's instance loadAd builds and starts the request and
 * keeps the last loaded ad in mNativeAd. The caller's CWSimpleAdListener hears about loads, opens
 * and closes, and wrapAdView turns a stored ad plus an inflated layout into a registered native ad
 * view.
 */
package com.obtetix.lib.cw.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.obtetix.lib.cw.CWApp;
import com.obtetix.lib.cw.R;
import com.obtetix.lib.cw.constant.CWAdConstants;
import com.obtetix.lib.cw.listeners.CWSimpleAdListener;
import com.obtetix.lib.cw.manager.CWAdManager;

public class CWAdmobNativeAdLoader {

    /**
     * Shared instance created on the first getInstance call; the static loadAd uses it whenever a
     * unit id is found, so mNativeAd and mBuilder reflect the most recent load.
     */
    public static CWAdmobNativeAdLoader sAdmobNativeAdLoader = null;

    /**
     * Builder returned by the last loadAdmobNativeAd call; the request has already been sent by
     * the time it is stored.
     */
    public AdLoader.Builder mBuilder;
    /**
     * Last ad delivered by either format callback; it is replaced on each load and stays null
     * until one succeeds.
     */
    public NativeAd         mNativeAd;

    public static String getAdUnitId(String adIdStringsKey) {
        // An empty key yields null, which the static loadAd treats like a missing id and answers
        // with the interstitial fallback.
        if (TextUtils.isEmpty(adIdStringsKey)) {
            return null;
        }
        return CWResUtils.getString(CWApp.getContext(), adIdStringsKey);
    }

    public static CWAdmobNativeAdLoader getInstance() {
        if (sAdmobNativeAdLoader == null) {
            sAdmobNativeAdLoader = new CWAdmobNativeAdLoader();
        }
        return sAdmobNativeAdLoader;
    }

    public static void loadAd(@Nullable CWSimpleAdListener simpleAdListener) {
        // A default listener stands in so the callbacks below can be invoked without null checks.
        if (simpleAdListener == null) {
            simpleAdListener = new CWSimpleAdListener();
        }
        String adUnitId = getAdUnitId("banner_ad_unit_id");
        if (TextUtils.isEmpty(adUnitId)) {
            // No native unit is configured, so the interstitial for the Ins_splash slot, passed as
            // its ordinal, is loaded with the same listener instead.
            CWAdManager.getInstance().loadAdmobInterstitialAd(CWAdConstants.AdUnit.Ins_splash.ordinal(), simpleAdListener);
        } else {
            getInstance().loadAd(CWApp.getContext(), adUnitId, simpleAdListener);
        }
    }

    @SuppressWarnings("deprecation")
    public static View wrapAdView(Context context, Object nativeAd, View wrapView) {
        try {
            NativeAdView adChoicesContainer = null;
            // The layout is stretched to fill whichever native ad view it is placed in.
            wrapView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Only these two formats are handled; any other object leaves adChoicesContainer null,
            // so null is returned, as it also is when any step throws.
            if (nativeAd instanceof NativeAppInstallAd) {
                final NativeAppInstallAdView adView = new NativeAppInstallAdView(context);
                adChoicesContainer = adView;
                adChoicesContainer.addView(wrapView);
                // Locate the view that will hold the headline, set its text, and use the
                // AppInstallAdView's headlineView property to register it.
                TextView headlineView = wrapView.findViewById(R.id.nativeAdTitle);
                // The layout must contain nativeAdTitle, nativeAdCallToAction and nativeAdBody,
                // because their texts are set without null checks; if one is missing, the call
                // throws and the method returns null. The icon is optional.
                ImageView icon = wrapView.findViewById(R.id.nativeAdIcon);
                MediaView mediaView = wrapView.findViewById(R.id.nativeAdMedia);
                final NativeAd.Image iconNa = ((NativeAppInstallAd) nativeAd).getIcon();
                TextView callToAction = wrapView.findViewById(R.id.nativeAdCallToAction);
                TextView body = wrapView.findViewById(R.id.nativeAdBody);
                headlineView.setText(((NativeAppInstallAd) nativeAd).getHeadline());
                if (iconNa != null && icon != null) {
                    icon.setImageDrawable(iconNa.getDrawable());
                }
                callToAction.setText(((NativeAppInstallAd) nativeAd).getCallToAction());
                body.setText(((NativeAppInstallAd) nativeAd).getBody());
                adView.setHeadlineView(headlineView);
                adView.setIconView(icon);
                adView.setCallToActionView(callToAction);
                adView.setBodyView(body);
                adView.setMediaView(mediaView);
                // Binding is queued on the view rather than done inline, so the returned view is
                // attached to the ad only after this method has returned.
                adView.post(new Runnable() {
                    @Override
                    public void run() {
                        adView.setNativeAd((NativeAppInstallAd) nativeAd);
                    }
                });
            } else if (nativeAd instanceof NativeContentAd) {
                final NativeContentAdView adView = new NativeContentAdView(context);
                adChoicesContainer = adView;
                adChoicesContainer.addView(wrapView);
                TextView headlineView = wrapView.findViewById(R.id.nativeAdTitle);
                // Content ads expose a logo instead of an icon, registered through setLogoView;
                // the same layout ids are reused.
                ImageView logo = wrapView.findViewById(R.id.nativeAdIcon);
                MediaView mediaView = wrapView.findViewById(R.id.nativeAdMedia);
                TextView body = wrapView.findViewById(R.id.nativeAdBody);
                NativeAd.Image logoNa = ((NativeContentAd) nativeAd).getLogo();
                TextView callToAction = wrapView.findViewById(R.id.nativeAdCallToAction);
                headlineView.setText(((NativeContentAd) nativeAd).getHeadline());
                if (logoNa != null && logo != null) {
                    logo.setImageDrawable(logoNa.getDrawable());
                }
                callToAction.setText(((NativeContentAd) nativeAd).getCallToAction());
                body.setText(((NativeContentAd) nativeAd).getBody());
                adView.setHeadlineView(headlineView);
                adView.setLogoView(logo);
                adView.setCallToActionView(callToAction);
                adView.setBodyView(body);
                adView.setMediaView(mediaView);
                adView.post(new Runnable() {
                    @Override
                    public void run() {
                        adView.setNativeAd((NativeContentAd) nativeAd);
                    }
                });
            }
            return adChoicesContainer;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static AdLoader.Builder loadAdmobNativeAd(Context context, String adUnitId, NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallAdLoadedListener, NativeContentAd.OnContentAdLoadedListener contentAdLoadedListener, AdListener adListener) {
        // Delegates with placement 3, the same value used for out-of-range input.
        return loadAdmobNativeAd(context, adUnitId, appInstallAdLoadedListener, contentAdLoadedListener, adListener, 3);
    }

    public static AdLoader.Builder loadAdmobNativeAd(Context context, String adUnitId, NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallAdLoadedListener, NativeContentAd.OnContentAdLoadedListener contentAdLoadedListener, AdListener adListener, int adChoicesPlacement) {
        // Out-of-range placements fall back to 3
        if (adChoicesPlacement < 0 || adChoicesPlacement > 3) {
            adChoicesPlacement = 3;
        }
        // The loader is built and its request sent before returning; the returned builder is only
        // a handle and need not be used to start anything.
        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
        // Each native format goes to its own callback, while lifecycle events and failures reach
        // adListener; ads request one image and start videos muted.
        builder.forAppInstallAd(appInstallAdLoadedListener)
                .forContentAd(contentAdLoadedListener)
                .withAdListener(adListener)
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setRequestMultipleImages(false)
                        .setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build())
                        .setAdChoicesPlacement(adChoicesPlacement)
                        .build())
                .build()
                .loadAd(new AdRequest.Builder().build());
        return builder;
    }

    public AdLoader.Builder getAdLoader() {
        return mBuilder;
    }

    public NativeAd getNativeAd() {
        return mNativeAd;
    }

    public void loadAd(@NonNull Context context, @NonNull final String bannerAdUnitId, @NonNull final CWSimpleAdListener simpleAdListener) {
        // An empty id returns without notifying the listener and leaves mBuilder and mNativeAd as
        // they were.
        if (TextUtils.isEmpty(bannerAdUnitId)) {
            return;
        }
        mBuilder = loadAdmobNativeAd(context, bannerAdUnitId,
                new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                        // mNativeAd is assigned before the listener runs, so getNativeAd() inside
                        // onAdLoaded returns the new ad.
                        mNativeAd = nativeAppInstallAd;
                        simpleAdListener.onAdLoaded();
                    }
                }, new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                        mNativeAd = nativeContentAd;
                        // Same handoff as the app-install path: store the ad, then report the
                        // load.
                        simpleAdListener.onAdLoaded();
                    }
                }, new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        simpleAdListener.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        // A failed native request falls back to the Ins_splash interstitial,
                        // passing the same listener so later callbacks reach the caller.
                        CWAdManager.getInstance().loadAdmobInterstitialAd(CWAdConstants.AdUnit.Ins_splash.ordinal(), simpleAdListener);
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        // Opening the ad is reported to the caller as a click.
                        simpleAdListener.onAdClicked();
                    }
                });
    }
}
