/*
 * Frame view that shows one native ad over a loading indicator. The constructor decides whether
 * ads may be shown, then populate() tries a cached ad from AdLoadManager. A usable ad is built
 * into a NativeAdView by createAppInstallView or createContentView, added to the container, and
 * then the manager schedules another load. loadRunnable starts a fresh network request through
 * requestAd, which ends in the same build-and-insert steps. An ad counts as usable only when its
 * headline is non-empty.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import im.amomo.loading.LoadingIndicatorView;

public class NativeAdContainerView extends FrameLayout {
    /**
     * Starts empty, and loadRunnable requests nothing while it is empty, so it must be assigned
     * before that runnable runs.
     */
    public String adId;
    /**
     * Latest ad taken from the cache or from NetworkEngine. It is kept as Object because it may be
     * an app-install ad or a content ad.
     */
    public Object ad;
    public FrameLayout adContainer;
    public NativeAdView adView;
    public LoadingIndicatorView loadingView;
    /**
     * Set once by markLoaded when no usable cached ad was found, and nothing in this view resets
     * it.
     */
    public boolean loaded;
    public boolean shouldShowAd;

    public NativeAdContainerView(Context context) {
        this(context, null);
    }

    public NativeAdContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeAdContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this view, so the ad_container and loading lookups below must
        // come after inflation.
        LayoutInflater.from(context).inflate(R.layout.native_ad_container_view, this, true);
        loaded = false;
        shouldShowAd = false;
        adId = "";
        adContainer = findViewById(R.id.ad_container);
        loadingView = findViewById(R.id.loading);
        // shouldShowAd becomes true only while the ad manager is not yet initialized and either an
        // ad unit id or an ad id list exists; otherwise populate() hides the container.
        if (!AdLoadManager.getInstance(AdsManager.getContext()).isInitialized()) {
            shouldShowAd = !TextUtils.isEmpty(AppConfig.getAdUnitId()) || AppConfig.getAdIdList() != null;
        }
        populate();
    }

    private void markLoaded() {
        if (!loaded) {
            loaded = true;
        }
    }

    private void populate() {
        loadingView.setVisibility(VISIBLE);
        // When ads are not allowed, the whole container is hidden and no cached ad is read.
        if (shouldShowAd) {
            // Stays true unless a cached ad of a known type has a headline. A null ad, an empty
            // headline or any other ad type all end in the failure branch below.
            boolean isAdFailed = true;
            Object cachedAd = AdLoadManager.getInstance(AdsManager.getContext()).getCachedAd();
            if (cachedAd != null) {
                ad = cachedAd;
                if (ad instanceof NativeAppInstallAd) {
                    NativeAppInstallAd appInstallAd = (NativeAppInstallAd) ad;
                    isAdFailed = TextUtils.isEmpty(appInstallAd.getHeadline());
                    if (!isAdFailed) {
                        adView = createAppInstallView(appInstallAd);
                    }
                } else if (ad instanceof NativeContentAd) {
                    NativeContentAd contentAd = (NativeContentAd) ad;
                    isAdFailed = TextUtils.isEmpty(contentAd.getHeadline());
                    if (!isAdFailed) {
                        adView = createContentView(contentAd);
                    }
                }
                if (!isAdFailed) {
                    loadingView.setVisibility(GONE);
                    // Index 0 places the ad view beneath any child already in the container.
                    adContainer.addView(adView, 0);
                    AdLoadManager.getInstance(AdsManager.getContext()).scheduleLoad();
                }
            }
            if (isAdFailed) {
                // On failure, pending loads are cancelled instead of scheduled, and the view is
                // flagged as loaded.
                AdLoadManager.getInstance(AdsManager.getContext()).cancelLoad();
                markLoaded();
            }
        } else {
            adContainer.setVisibility(GONE);
        }
    }

    public NativeAppInstallAdView createAppInstallView(NativeAppInstallAd appInstallAd) {
        // Inflated without a parent, so the caller must attach the returned view, as populate and
        // requestAd do.
        NativeAppInstallAdView adView = (NativeAppInstallAdView) LayoutInflater.from(AdsManager.getContext())
                .inflate(R.layout.detail_ad_admob_app_install_ad_view, null, false);
        AppCompatTextView titleView = adView.findViewById(R.id.ad_title);
        AppCompatTextView descView = adView.findViewById(R.id.ad_desc);
        AppCompatButton actionView = adView.findViewById(R.id.ad_button);
        AppCompatImageView iconView = adView.findViewById(R.id.ad_icon);
        // Registering these child views with the ad view lets the ads library treat them as the
        // ad's call-to-action, headline, body and icon.
        adView.setCallToActionView(actionView);
        adView.setHeadlineView(titleView);
        adView.setBodyView(descView);
        adView.setIconView(iconView);
        // The icon is optional. When it is missing, the image view keeps its inflated content and
        // no image request is made.
        if (appInstallAd.getIcon() != null) {
            Glide.with(iconView.getContext()).load(appInstallAd.getIcon().getUri()).into(iconView);
        }
        titleView.setText(appInstallAd.getHeadline());
        actionView.setText(appInstallAd.getCallToAction());
        descView.setText(appInstallAd.getBody());
        // The ad is attached last, after every asset view has been registered and filled.
        adView.setNativeAd(appInstallAd);
        return adView;
    }

    public NativeContentAdView createContentView(NativeContentAd nativeContentAd) {
        NativeContentAdView adView = (NativeContentAdView) LayoutInflater.from(AdsManager.getContext())
                .inflate(R.layout.detail_ad_admob_content_ad_view, null, false);
        AppCompatTextView titleView = adView.findViewById(R.id.ad_title);
        AppCompatTextView descView = adView.findViewById(R.id.ad_desc);
        AppCompatButton actionView = adView.findViewById(R.id.ad_button);
        AppCompatImageView imageView = adView.findViewById(R.id.ad_icon);
        adView.setCallToActionView(actionView);
        adView.setHeadlineView(titleView);
        adView.setBodyView(descView);
        // Content ads put their logo into the ad_icon image view, and only the call-to-action,
        // headline and body views are registered.
        if (nativeContentAd.getLogo() != null) {
            Glide.with(imageView.getContext()).load(nativeContentAd.getLogo().getUri()).into(imageView);
        }
        titleView.setText(nativeContentAd.getHeadline());
        // The button text comes from a fixed string resource, not from the ad.
        actionView.setText(R.string.label_go_key);
        descView.setText(nativeContentAd.getBody());
        adView.setNativeAd(nativeContentAd);
        return adView;
    }

    private void requestAd(final Context context, final String adId) {
        // Nothing is requested while AdLoadManager reports ads disabled.
        if (!AdLoadManager.getInstance(AdsManager.getContext()).isEnabled()) {
            return;
        }
        NetworkEngine.getInstance().loadNativeAdWithAdChoices(context, adId, new NetworkEngine.AdCallback() {
            @Override
            public void onLoaded(Object ad) {
                // The ad argument is not used. The ad is taken from NetworkEngine by adId, and
                // only when one is held for that id.
                if (NetworkEngine.getInstance().hasUnifiedAd(adId)) {
                    NativeAdContainerView.this.ad = NetworkEngine.getInstance().takeUnifiedAd(adId);
                    if (NativeAdContainerView.this.ad instanceof NativeContentAd) {
                        NativeContentAd contentAd = (NativeContentAd) NativeAdContainerView.this.ad;
                        // With an empty headline, the spinner is hidden and an exception is
                        // logged, but no view is added and no further load is scheduled.
                        if (TextUtils.isEmpty(contentAd.getHeadline())) {
                            NativeAdContainerView.this.loadingView.setVisibility(GONE);
                            AppLog.logException(new Exception("onContentAdLoaded! no title!"));
                        } else {
                            adView = createContentView(contentAd);
                            loadingView.setVisibility(GONE);
                            adContainer.addView(adView, 0);
                            AdLoadManager.getInstance(AdsManager.getContext()).scheduleLoad();
                        }
                    } else if (NativeAdContainerView.this.ad instanceof NativeAppInstallAd) {
                        NativeAppInstallAd appInstallAd = (NativeAppInstallAd) NativeAdContainerView.this.ad;
                        if (TextUtils.isEmpty(appInstallAd.getHeadline())) {
                            NativeAdContainerView.this.loadingView.setVisibility(GONE);
                            AppLog.logException(new Exception("onAppInstallAdLoaded! no title!"));
                        } else {
                            adView = createAppInstallView(appInstallAd);
                            loadingView.setVisibility(GONE);
                            adContainer.addView(adView, 0);
                            AdLoadManager.getInstance(AdsManager.getContext()).scheduleLoad();
                        }
                    }
                }
            }

            @Override
            public void onFailed(String error) {
                // A failure leaves the container empty with the spinner hidden, and the error text
                // goes into the logged exception.
                NativeAdContainerView.this.loadingView.setVisibility(GONE);
                AppLog.logException(new Exception("onAdFailedToLoad! errorCode: " + error));
            }

            @Override
            public void onClicked() {
            }

            @Override
            public void onClosed() {
            }

            @Override
            public void onOpened() {
            }

            @Override
            public void onImpression() {
            }

            public void onAdLeftApplication() {
            }
        }, false, 0);
    }

    public Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            // Guards against the empty adId set by the constructor.
            if (!TextUtils.isEmpty(adId)) {
                requestAd(AdsManager.getContext(), adId);
            }
        }
    };
}
