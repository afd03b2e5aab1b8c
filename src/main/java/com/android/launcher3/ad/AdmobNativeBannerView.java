/*
 * Shows one ad inside a FrameLayout placeholder, picking banner, publisher-banner or native
 * formats from an ordered wrapper list chosen by the adType attribute. The constructor hides the
 * view when ads are disabled; otherwise it reads adType, inflates the layout, builds a refresh
 * timer whose ticks call loadAd, and loads at once. loadAd builds one AdLoader lazily: its
 * onLoadRequested callback issues the request for each wrapper, and onLoaded turns the result into
 * a view swapped in through showAdInPlaceholder. currentAdWrapper drives the priority skip, and
 * loadedAd holds the native ad that must be destroyed before replacement. As a lifecycle observer,
 * start and stop events run the timer and destroy tears the loader down.
 */
package com.android.launcher3.ad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.launcher3.LauncherApplication;
import com.bumptech.glide.Glide;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ixvonix.lib.AdConfig;
import com.ixvonix.lib.NativeAdManager;
import com.ixvonix.lib.NetworkEngine;
import com.ixvonix.lib.AdWrapper;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import com.ixvonix.lib.RefreshTimer;

import im.amomo.loading.LoadingIndicatorView;

import java.util.Arrays;
import java.util.List;

public class AdmobNativeBannerView extends FrameLayout implements LifecycleObserver {
    /**
     * The index in this list is the priority that onLoadRequested uses: once an entry is shown,
     * requests for entries at a later index are refused.
     */
    public static List<AdWrapper> defaultAdList = Arrays.asList(new AdWrapper[]{
            new AdWrapper("ADMOB_AD_UNIT_ID_1"),
            new AdWrapper("ADMOB_AD_UNIT_ID_2","admob_banner_ad"),
            new AdWrapper("ADMOB_AD_UNIT_ID_3"),
            new AdWrapper("ADMOB_AD_UNIT_ID_4")
    });

    /**
     * Same shape as defaultAdList; getAdList returns it when adType is 1.
     */
    public static List<AdWrapper> secondAdList = Arrays.asList(new AdWrapper[]{
            new AdWrapper("ADMOB_AD_UNIT_ID_5"),
            new AdWrapper("ADMOB_AD_UNIT_ID_6","admob_banner_ad"),
            new AdWrapper("ADMOB_AD_UNIT_ID_7"),
            new AdWrapper("ADMOB_AD_UNIT_ID_8")
    });

    /**
     * Single entry of the big native type, so onLoaded fills the recommend-panel layouts. Because
     * indexOf of the same wrapper compares equal, the priority check never blocks a refresh here.
     */
    public static List<AdWrapper> nativeAdList = Arrays.asList(new AdWrapper[]{
            new AdWrapper("ADMOB_AD_UNIT_ID_9", "admob_native_ad_big")
    });
    /**
     * Used when adType is 3; it also has the big native type, so it takes the same display path as
     * nativeAdList.
     */
    public static List<AdWrapper> bigNativeAdList = Arrays.asList(new AdWrapper[]{
            new AdWrapper("ADMOB_AD_UNIT_ID_10", "admob_native_ad_big")
    });

    /**
     * Holds the displayed ad view; showAdInPlaceholder clears it before each add. Stays null when
     * ads are disabled, because the constructor returns before lookup.
     */
    public FrameLayout adPlaceholder;
    public LoadingIndicatorView loadingView;
    /**
     * Created on the first loadAd and reused by later calls; onDestroy nulls it so the next loadAd
     * builds a fresh one from the current getAdList.
     */
    @Nullable
    public AdLoader adLoader;

    /**
     * Wrapper of the last result accepted by onLoaded with a non-empty unit id, even when no view
     * was built for it. While null, onLoadFailed hides the spinner and no priority skip happens.
     */
    @Nullable
    public AdWrapper currentAdWrapper;
    /**
     * Only native ad objects are stored here; banner and publisher views are not. setAdShown(true)
     * therefore reloads whenever a banner is showing.
     */
    public Object loadedAd;
    /**
     * Stays null when ads are disabled or getRefreshEnable returns false; every user checks for
     * null.
     */
    @Nullable
    public RefreshTimer refreshTimer = null;
    /**
     * Expected range 0 to 3; any other value falls to the default list in getAdList.
     */
    public int adType = 0;

    public AdmobNativeBannerView(Context context) {
        this(context, null);
    }

    public AdmobNativeBannerView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdmobNativeBannerView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With ads disabled the view is gone and the placeholder, spinner and timer are never set
        // up.
        if (!AdConfig.isAdsEnabled()) {
            setVisibility(GONE);
            return;
        }
        if (null != attrs) {
            // The ad type picks the list in getAdList: 0 default, 1 second, 2 native, 3 big native.
            TypedArray styledAttributes = context.obtainStyledAttributes(attrs, com.ixvonix.lib.R.styleable.AdmobNativeBannerView, defStyleAttr, 0);
            // Missing attribute yields 0, the default list.
            adType = styledAttributes.getInteger(com.ixvonix.lib.R.styleable.AdmobNativeBannerView_adType, 0);
            styledAttributes.recycle();
        }

        // Inflate must come first, since both lookups search the inflated children.
        inflate(context, R.layout.detail_banner_ad, this);
        adPlaceholder = findViewById(R.id.ad_placeholder);
        loadingView = findViewById(R.id.ad_loading);
        // The timer is only built here, not started; onAny starts it on ON_START. Each tick calls
        // loadAd, which reuses the same AdLoader.
        if (getRefreshEnable()) {
            refreshTimer = new RefreshTimer(getRefreshInterval());
            refreshTimer.setListener(new RefreshTimer.Listener() {
                @Override
                public void onRefresh() {
                    loadAd(context);
                }
            });
        }
        // First load runs immediately, without waiting for a lifecycle event.
        loadAd(context);
    }

    /**
     * Overridable hook read during construction, so an override in a subclass runs before that
     * subclass's own fields are initialized.
     */
    public boolean getRefreshEnable() {
        return true;
    }

    /**
     * The wrapper list is captured when the loader is first built, so later adType changes take
     * effect only after onDestroy resets adLoader. Each call ends in adLoader.load().
     */
    private void loadAd(final Context context) {
        if (adLoader == null) {
            final List<AdWrapper> adList = getAdList();
            adLoader = new AdLoader(adList);
            adLoader.setListener(new AdLoader.Listener() {
                @Override
                public void onLoadFailed(String error) {
                    // A failure after an ad is already shown leaves that ad in place; only the
                    // first-load spinner is hidden.
                    if (currentAdWrapper == null) {
                        if (loadingView != null) {
                            loadingView.setVisibility(GONE);
                        }
                    }
                }

                @Override
                public void onLoaded(@Nullable Object object, @Nullable AdWrapper adWrapper) {
                    if (adWrapper == null) {
                        return;
                    }
                    String adUnitId = adWrapper.adUnitId;
                    String wrapperType = adWrapper.type;
                    // An empty unit id drops the result entirely and leaves currentAdWrapper
                    // unchanged.
                    if (!TextUtils.isEmpty(adUnitId)) {
                        // Native results are fetched from NetworkEngine by unit id; the object passed
                        // to this callback is not used for them.
                        if (wrapperType.equals("admob_native_ad") || wrapperType.equals("admob_native_ad_big")) {
                            Object nativeAd = NetworkEngine.getInstance().takeUnifiedAd(adUnitId);
                            if (nativeAd instanceof UnifiedNativeAd) {
                                UnifiedNativeAd recommendAd = (UnifiedNativeAd) nativeAd;
                                // An empty headline builds no view and only hides the spinner, yet
                                // the ad is still stored in loadedAd and the wrapper becomes
                                // current.
                                if (TextUtils.isEmpty(recommendAd.getHeadline())) {
                                    loadingView.setVisibility(GONE);
                                } else if (wrapperType.equals("admob_native_ad")) {
                                    UnifiedNativeAdView adView = createUnifiedAdView(recommendAd);
                                    showAdInPlaceholder(adView);
                                } else {
                                    // The big unified layout is filled by the static
                                    // populateUnifiedAdView, which finds its views by the
                                    // library's ids.
                                    UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(LauncherApplication.getInstance()).inflate(R.layout.layout_recommend_panel_native_unified_ad_view, null, false);
                                    populateUnifiedAdView(recommendAd, adView);
                                    showAdInPlaceholder(adView);
                                }
                                // Assigned after showAdInPlaceholder, because that method calls
                                // destroyLoadedAd and would otherwise destroy the ad just shown.
                                loadedAd = recommendAd;
                            } else if (nativeAd instanceof NativeContentAd) {
                                NativeContentAd recommendAd = (NativeContentAd) nativeAd;
                                if (TextUtils.isEmpty(recommendAd.getHeadline())) {
                                    loadingView.setVisibility(GONE);
                                } else if (wrapperType.equals("admob_native_ad")) {
                                    NativeContentAdView adView = createContentAdView(recommendAd);
                                    showAdInPlaceholder(adView);
                                } else {
                                    // The big content layout is filled by NativeAdManager, not by the
                                    // create methods below.
                                    NativeContentAdView adView = (NativeContentAdView) LayoutInflater.from(LauncherApplication.getInstance()).inflate(R.layout.layout_recommend_panel_native_content_ad_view, null, false);
                                    NativeAdManager.populateContentAdView(recommendAd, adView);
                                    showAdInPlaceholder(adView);
                                }
                                loadedAd = recommendAd;
                            } else if (nativeAd instanceof NativeAppInstallAd) {
                                NativeAppInstallAd recommendAd = (NativeAppInstallAd) nativeAd;
                                if (TextUtils.isEmpty(recommendAd.getHeadline())) {
                                    loadingView.setVisibility(GONE);
                                } else if (wrapperType.equals("admob_native_ad")) {
                                    NativeAppInstallAdView adView = createAppInstallAdView(recommendAd);
                                    showAdInPlaceholder(adView);
                                } else {
                                    NativeAppInstallAdView adView = (NativeAppInstallAdView) LayoutInflater.from(LauncherApplication.getInstance()).inflate(R.layout.layout_recommend_panel_native_install_ad_view, null, false);
                                    NativeAdManager.populateAppInstallAdView(recommendAd, adView);
                                    showAdInPlaceholder(adView);
                                }
                                loadedAd = recommendAd;
                            }
                        } else if (wrapperType.equals("adx")) {
                            // The publisher banner is taken from NetworkEngine by unit id; the
                            // callback's object argument is ignored.
                            PublisherAdView publisherAdView = NetworkEngine.getInstance().takePublisherBanner(adUnitId);
                            showAdInPlaceholder(publisherAdView);
                        } else if (wrapperType.equals("admob_banner_ad") && object instanceof View) {
                            showAdInPlaceholder((View) object);
                        }
                        currentAdWrapper = adWrapper;
                    }
                }

                @Override
                public void onLoadRequested(@Nullable AdWrapper adWrapper, @Nullable final NetworkEngine.AdCallback listener) {
                    // Every refusal reports through listener.onFailed so the caller learns of it.
                    if (adWrapper == null) {
                        if (listener != null) {
                            listener.onFailed("No ad wrapper");
                        }
                        return;
                    }
                    // Example with four wrappers: if index 1 is current, a request for index 2 is
                    // refused, while index 0 or index 1 (a refresh) proceeds. A wrapper not in the
                    // list has index -1 and is never refused.
                    if (currentAdWrapper != null) {
                        if (adList.indexOf(adWrapper) > adList.indexOf(currentAdWrapper)) {
                            if (listener != null) {
                                listener.onFailed("Skip load ad due to higher price ad had been loaded.");
                            }
                            return;
                        }
                    }

                    String platformId = adWrapper.adUnitId;
                    String wrapperType = adWrapper.type;
                    // Native requests receive the listener even when it is null; the result is
                    // later taken back by unit id in onLoaded.
                    if (wrapperType.equals("admob_native_ad") || wrapperType.equals("admob_native_ad_big")) {
                        NetworkEngine.getInstance().loadNativeAdWithOptions(context, platformId, listener, false, 0, false, true);
                    } else if (wrapperType.equals("adx")) {
                        // Publisher banners are requested only when a callback exists to receive
                        // them.
                        if (listener != null) {
                            NetworkEngine.getInstance().loadBannerWithSizes(context, platformId, listener, "", AdSize.SMART_BANNER);
                        }
                    } else if (wrapperType.equals("admob_banner_ad")) {
                        // A new AdView is built for every request. On failure it is destroyed and
                        // the error code is passed on as text; on success the view itself is
                        // passed to the callback. A type outside these branches sends no request
                        // and never calls the listener.
                        final AdView adView = new AdView(context);
                        adView.setAdSize(getBannerAdSize());
                        adView.setAdUnitId(platformId);
                        adView.setAdListener(new AdListener() {

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                adView.destroy();
                                if (listener != null) {
                                    listener.onFailed(String.valueOf(errorCode));
                                }
                            }

                            @Override
                            public void onAdLoaded() {
                                if (listener != null) {
                                    listener.onLoaded(adView);
                                }
                            }
                        });
                        // A default request with no extras.
                        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                        AdRequest adRequest = adRequestBuilder.build();
                        adView.loadAd(adRequest);
                    }
                }
            });
        }
        adLoader.load();
    }

    @NonNull
    public List<AdWrapper> getAdList() {
        List<AdWrapper> list;
        switch (adType) {
            default:
            case 0:
                list = defaultAdList;
                break;
            case 1:
                list = secondAdList;
                break;
            case 2:
                list = nativeAdList;
                break;
            case 3:
                list = bigNativeAdList;
                break;
        }
        return list;
    }

    /**
     * Passed straight to the RefreshTimer constructor during construction; its unit is whatever
     * RefreshTimer expects.
     */
    public Long getRefreshInterval() {
        return 25L;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {

    }

    /**
     * Called for every lifecycle event; only start and stop act, so the timer runs only between
     * ON_START and ON_STOP.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    public void onAny(@NotNull LifecycleOwner owner, @NotNull Lifecycle.Event event) {
        switch (event) {
            case ON_START:
                if (refreshTimer != null) {
                    refreshTimer.start();
                }
                break;
            case ON_STOP:
                if (refreshTimer != null) {
                    refreshTimer.stop();
                }
                break;
        }
    }

    /**
     * Hides the view and destroys the held native ad, clears currentAdWrapper so priority starts
     * over, then destroys and drops the loader. The refresh timer is left as is.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        setAdShown(false);
        currentAdWrapper = null;
        if (adLoader != null) {
            adLoader.destroy();
        }
        adLoader = null;
    }

    /**
     * The width in dp is cut to an int by the cast: 1080 px at density 2.75 gives 392.7, so 392 is
     * requested.
     */
    private AdSize getBannerAdSize() {
        // Screen width in dp is used as the ad width.
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Anchored adaptive banner size for the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }

    /**
     * Static so it can fill any UnifiedNativeAdView whose layout uses these library ids. Text and
     * icon are set first, asset views are registered next, and setNativeAd comes last.
     */
    public static void populateUnifiedAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.findViewById(com.obtetix.lib.cw.R.id.mad_ad_root);
        TextView tvTitle = adView.findViewById(com.obtetix.lib.cw.R.id.mad_native_ad_title);
        TextView tvSubtitle = adView.findViewById(com.obtetix.lib.cw.R.id.mad_native_ad_subtitle);
        TextView tvAction = adView.findViewById(com.obtetix.lib.cw.R.id.mad_native_ad_call_to_action);
        ImageView ivIcon = adView.findViewById(com.obtetix.lib.cw.R.id.mad_native_ad_icon);
        MediaView mediaView = adView.findViewById(com.obtetix.lib.cw.R.id.mad_native_ad_media);
        NativeAd.Image image = nativeAd.getIcon();

        tvTitle.setText(nativeAd.getHeadline());
        tvSubtitle.setText(nativeAd.getBody());
        tvAction.setText(nativeAd.getCallToAction());
        // The icon is optional; when absent the ImageView keeps whatever its layout provides.
        if (image != null) {
            ivIcon.setImageDrawable(image.getDrawable());
        }


        // Set other ad assets.
        adView.setCallToActionView(tvAction);
        adView.setHeadlineView(tvTitle);
        adView.setBodyView(tvSubtitle);
        adView.setIconView(ivIcon);
        adView.setMediaView(mediaView);

        adView.setNativeAd(nativeAd);
    }

    /**
     * Order matters: destroy the previous native ad, hide the spinner, destroy old AdView children
     * other than the incoming view, then clear and add. Children that are not AdView instances are
     * only removed, not destroyed.
     */
    private void showAdInPlaceholder(View adView) {
        destroyLoadedAd();
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }

        if (adPlaceholder != null) {
            for (int i = 0; i < adPlaceholder.getChildCount(); i++) {
                View child = adPlaceholder.getChildAt(i);
                if (child instanceof AdView && child != adView) {
                    ((AdView) child).destroy();
                }
            }
            adPlaceholder.removeAllViews();
            adPlaceholder.addView(adView, 0);
        }
    }

    /**
     * Only the three native types have destroy called; any other object is simply dropped.
     * loadedAd is null afterwards in every case.
     */
    private void destroyLoadedAd() {
        if (loadedAd instanceof NativeContentAd) {
            ((NativeContentAd) loadedAd).destroy();
        } else if (loadedAd instanceof NativeAppInstallAd) {
            ((NativeAppInstallAd) loadedAd).destroy();
        } else if (loadedAd instanceof UnifiedNativeAd) {
            ((UnifiedNativeAd) loadedAd).destroy();
        }
        loadedAd = null;
    }


    /**
     * Inflated with the application context and cast to AppCompat types, so the layout must use
     * those widgets or the casts throw. Icon, headline, body and call-to-action views are
     * registered before setNativeAd, and the icon is loaded from its URI by Glide.
     */
    public NativeAppInstallAdView createAppInstallAdView(NativeAppInstallAd appInstallAd) {
        NativeAppInstallAdView adView = (NativeAppInstallAdView) LayoutInflater.from(LauncherApplication.getInstance()).inflate(R.layout.detail_ad_admob_app_install_ad_view, null, false);

        adView.setBackgroundColor(Color.WHITE);
        TextView tvTitle = (AppCompatTextView) adView.findViewById(R.id.ad_title);
        TextView tvSubtitle = (AppCompatTextView) adView.findViewById(R.id.ad_desc);
        Button tvAction = (AppCompatButton) adView.findViewById(R.id.ad_button);
        ImageView ivIcon = (AppCompatImageView) adView.findViewById(R.id.ad_icon);

        // Set other ad assets.
        adView.setCallToActionView(tvAction);
        adView.setHeadlineView(tvTitle);
        adView.setBodyView(tvSubtitle);
        adView.setIconView(ivIcon);

        // image stays null when the ad has no icon, and Glide is then skipped.
        NativeAd.Image image = null;
        if (appInstallAd.getIcon() != null) {
            image = appInstallAd.getIcon();
        }
        if (image != null) {
            Glide.with(ivIcon.getContext()).load(image.getUri()).into(ivIcon);
        }

        tvTitle.setText(appInstallAd.getHeadline());
        tvAction.setText(appInstallAd.getCallToAction());
        tvSubtitle.setText(appInstallAd.getBody());

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(appInstallAd);
        return adView;
    }

    /**
     * Unlike the other builders it shows the ad's logo, registers no icon view, and takes the
     * button text from a library string rather than the ad.
     */
    public NativeContentAdView createContentAdView(NativeContentAd contentAd) {
        NativeContentAdView adView = (NativeContentAdView) LayoutInflater.from(LauncherApplication.getInstance()).inflate(R.layout.detail_ad_admob_content_ad_view, null, false);
        adView.setBackgroundColor(Color.WHITE);
        TextView tvTitle = (AppCompatTextView) adView.findViewById(R.id.ad_title);
        TextView tvSubtitle = (AppCompatTextView) adView.findViewById(R.id.ad_desc);
        Button tvAction = (AppCompatButton) adView.findViewById(R.id.ad_button);
        ImageView ivIcon = (AppCompatImageView) adView.findViewById(R.id.ad_icon);

        // Set other ad assets.
        adView.setCallToActionView(tvAction);
        adView.setHeadlineView(tvTitle);
        adView.setBodyView(tvSubtitle);

        // A missing logo leaves the icon view untouched.
        NativeAd.Image image = null;
        if (contentAd.getLogo() != null) {
            image = contentAd.getLogo();
        }
        if (image != null) {
            Glide.with(ivIcon.getContext()).load(image.getUri()).into(ivIcon);
        }

        tvTitle.setText(contentAd.getHeadline());
        tvAction.setText(com.obtetix.lib.cw.R.string.label_go_key);
        tvSubtitle.setText(contentAd.getBody());

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(contentAd);
        return adView;
    }

    /**
     * Same steps as createAppInstallAdView, applied to a unified ad and its own layout.
     */
    public UnifiedNativeAdView createUnifiedAdView(UnifiedNativeAd nativeAd) {
        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(LauncherApplication.getInstance()).inflate(R.layout.detail_ad_admob_unified_native_ad_view, null, false);
        adView.setBackgroundColor(Color.WHITE);
        TextView tvTitle = (AppCompatTextView) adView.findViewById(R.id.ad_title);
        TextView tvSubtitle = (AppCompatTextView) adView.findViewById(R.id.ad_desc);
        Button tvAction = (AppCompatButton) adView.findViewById(R.id.ad_button);
        ImageView ivIcon = (AppCompatImageView) adView.findViewById(R.id.ad_icon);

        // Set other ad assets.
        adView.setCallToActionView(tvAction);
        adView.setHeadlineView(tvTitle);
        adView.setBodyView(tvSubtitle);
        adView.setIconView(ivIcon);

        NativeAd.Image image = null;
        if (nativeAd.getIcon() != null) {
            image = nativeAd.getIcon();
        }
        if (image != null) {
            Glide.with(ivIcon.getContext()).load(image.getUri()).into(ivIcon);
        }

        tvTitle.setText(nativeAd.getHeadline());
        tvAction.setText(nativeAd.getCallToAction());
        tvSubtitle.setText(nativeAd.getBody());

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
        return adView;
    }


    /**
     * Showing triggers a load only while no native ad is held, so a second show does not load
     * twice; banners never set loadedAd, so they reload on every show. Hiding destroys the native
     * ad but leaves its view in the placeholder, and the next show loads again.
     */
    public void setAdShown(boolean shown) {
        if (shown) {
            setVisibility(VISIBLE);
            // avoid duplicate loading.
            if (loadedAd == null) {
                loadAd(getContext());
            }
        } else {
            setVisibility(GONE);
            destroyLoadedAd();
        }
    }
}
