package com.ixvonix.lib;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fills native ad views (layouts with ad_headline, ad_body, ad_call_to_action, ad_icon and
 * ad_image) from a loaded native ad and registers the views with it.
 */
public final class NativeAdManager {

    private static final NativeAdManager INSTANCE = new NativeAdManager();

    /** App-install and content ads loaded by loadAd, by ad unit, until taken with getCachedAd. */
    private final Map<String, NativeAd> cachedAds = new ConcurrentHashMap<>();

    /** Events of one loadAd request. */
    public interface NativeAdListener {
        void onAdRequest();

        void onAdLoaded(Object nativeAd);

        void onAdFailed(String error);

        void onAdClicked();

        void onAdImpression();

        void onAdOpened();

        void onAdClosed();
    }

    private NativeAdManager() {
    }

    public static NativeAdManager getInstance() {
        return INSTANCE;
    }

    /** Takes the ad loaded for the unit (null when none is kept). */
    public NativeAd getCachedAd(String adUnitId) {
        return cachedAds.remove(adUnitId);
    }

    /**
     * Requests an app-install or content ad for the unit and keeps it for getCachedAd.
     * startMuted is handed to the video options; adChoicesPlacement to the ad options.
     */
    public void loadAd(Context context, final String adUnitId, final NativeAdListener listener, boolean startMuted, int adChoicesPlacement) {
        AdLoader loader = new AdLoader.Builder(context.getApplicationContext(), adUnitId)
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        cachedAds.put(adUnitId, ad);
                        listener.onAdLoaded(ad);
                    }
                })
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        cachedAds.put(adUnitId, ad);
                        listener.onAdLoaded(ad);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        listener.onAdFailed("error code " + errorCode);
                    }

                    @Override
                    public void onAdClicked() {
                        listener.onAdClicked();
                    }

                    @Override
                    public void onAdImpression() {
                        listener.onAdImpression();
                    }

                    @Override
                    public void onAdOpened() {
                        listener.onAdOpened();
                    }

                    @Override
                    public void onAdClosed() {
                        listener.onAdClosed();
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setVideoOptions(new com.google.android.gms.ads.VideoOptions.Builder().setStartMuted(startMuted).build())
                        .setAdChoicesPlacement(adChoicesPlacement).build())
                .build();
        listener.onAdRequest();
        loader.loadAd(new AdRequest.Builder().build());
    }

    public static void populateAppInstallAdView(NativeAppInstallAd ad, NativeAppInstallAdView adView) {
        View headline = setText(adView, R.id.ad_headline, ad.getHeadline());
        View body = setText(adView, R.id.ad_body, ad.getBody());
        View action = setText(adView, R.id.ad_call_to_action, ad.getCallToAction());
        View icon = setImage(adView, R.id.ad_icon, ad.getIcon());
        View image = setImage(adView, R.id.ad_image, firstImage(ad.getImages()));
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(action);
        adView.setIconView(icon);
        adView.setImageView(image);
        adView.setNativeAd(ad);
    }

    public static void populateContentAdView(NativeContentAd ad, NativeContentAdView adView) {
        View headline = setText(adView, R.id.ad_headline, ad.getHeadline());
        View body = setText(adView, R.id.ad_body, ad.getBody());
        View action = setText(adView, R.id.ad_call_to_action, ad.getCallToAction());
        View logo = setImage(adView, R.id.ad_icon, ad.getLogo());
        View image = setImage(adView, R.id.ad_image, firstImage(ad.getImages()));
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(action);
        adView.setLogoView(logo);
        adView.setImageView(image);
        adView.setNativeAd(ad);
    }

    private static NativeAd.Image firstImage(List<NativeAd.Image> images) {
        return images == null || images.isEmpty() ? null : images.get(0);
    }

    private static View setText(View root, int id, CharSequence text) {
        View view = root.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
            view.setVisibility(text == null ? View.GONE : View.VISIBLE);
        }
        return view;
    }

    private static View setImage(View root, int id, NativeAd.Image image) {
        View view = root.findViewById(id);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(image == null ? null : image.getDrawable());
            view.setVisibility(image == null ? View.GONE : View.VISIBLE);
        }
        return view;
    }
}
