/*
 * Registry and entry point for the launcher's ads. A load method first stores an AdCallback under
 * the ad id in adCallbacks. It then posts a loader Runnable to the main thread. The loader either
 * finds an ad already held by NetworkEngine or starts a load, and its results come back through
 * the report methods, which look up the callback by the same id. Getter methods later read the
 * held ad from NetworkEngine, some choosing a network from RemoteConfigManager values and falling
 * back to a native unit. Remove methods drop callbacks so a closed screen stops receiving events.
 */
package com.ixvonix.lib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.launcher3.LauncherApplication;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class AdManager {
    /**
     * Every event has an empty default body, so a caller overrides only what it needs and other
     * events are dropped silently. Preload loads report onAdPreloaded with no ad, while
     * non-preload loads report onAdLoaded with the ad itself.
     */
    public static class AdCallback {
        public void onAdClicked() {}

        public void onAdClosed() {}

        public void onAdImpression() {}

        public void onAdOpened() {}

        public void onAdFailed(Throwable t) {}

        public void onAdPreloaded() {}

        public void onAdLoaded(Object ad) {}
    }

    /**
     * Eager singleton; only loadAd and showAd are instance methods, and everything else is static.
     */
    private static final AdManager INSTANCE = new AdManager();

    /** Events of one loadAd request (the call-theme screens' ads). */
    public interface AdListener {
        void onAdRequest();

        void onAdLoaded(Object ad);

        void onAdFailed(String msg);

        void onAdClicked();

        void onAdImpression();

        void onAdClosed();

        void onAdShown();
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Loads a native ad for adId through NetworkEngine (kept there for isAdReady and showAd);
     * adChoicesPlacement goes on to the request. showBrand is used when the ad is shown.
     */
    public void loadAd(android.content.Context context, String adId, final AdListener listener, boolean showBrand, int adChoicesPlacement) {
        // Passes the application context, so no activity is handed to NetworkEngine. Each
        // NetworkEngine event is forwarded one-to-one to the listener.
        NetworkEngine.getInstance().loadAdWithRetryCallback(context.getApplicationContext(), adId, new NetworkEngine.AdEventAdapter() {
            @Override
            public void onStarted() {
                listener.onAdRequest();
            }

            @Override
            public void onLoaded(Object ad) {
                listener.onAdLoaded(ad);
            }

            @Override
            public void onFailed(String message) {
                listener.onAdFailed(message);
            }

            @Override
            public void onImpression() {
                listener.onAdImpression();
            }

            @Override
            public void onClosed() {
                listener.onAdClosed();
            }

            // NetworkEngine's opened event is what the listener sees as onAdShown.
            @Override
            public void onOpened() {
                listener.onAdShown();
            }

            @Override
            public void onClicked() {
                listener.onAdClicked();
            }
        }, adChoicesPlacement);
    }

    /** Starts the ad screen intent when an ad for adId is kept; true when it was started. */
    public boolean showAd(android.app.Activity activity, String adId, android.content.Intent intent, boolean showBrand) {
        return NetworkEngine.getInstance().startAdActivityWithBrand(activity, adId, intent, showBrand);
    }

    /**
     * Shared log tag; the loaders read it through getTag for their debug lines.
     */
    public static final String TAG = "bg0";
    /** Ad units of the tool screens' processing and done ads (BoostAdConfig, MCConfig). */
    public static final String BOOST_PROCESSING_AD_UNIT_ID = "YOUR_ADMOB_BOOST_PROCESSING_AD_UNIT_ID";
    public static final String BOOST_DONE_AD_UNIT_ID = "YOUR_ADMOB_BOOST_DONE_AD_UNIT_ID";
    public static final String RESULT_PROCESSING_AD_UNIT_ID = "YOUR_ADMOB_RESULT_PROCESSING_AD_UNIT_ID";
    public static final String RESULT_DONE_AD_UNIT_ID = "YOUR_ADMOB_RESULT_DONE_AD_UNIT_ID";
    public static final String COOLER_PROCESSING_AD_UNIT_ID = "YOUR_ADMOB_COOLER_PROCESSING_AD_UNIT_ID";
    public static final String COOLER_DONE_AD_UNIT_ID = "YOUR_ADMOB_COOLER_DONE_AD_UNIT_ID";
    /**
     * Holds one callback per ad id, and a later addAdCallback for the same id replaces the earlier
     * one. Screens that share an id, such as the two search page loads or the all-apps banner and
     * footer native loads, therefore receive each other's events. ConcurrentHashMap rejects null
     * keys and values, so a null adId in a lookup throws NullPointerException.
     */
    public static ConcurrentHashMap<String, AdCallback> adCallbacks = new ConcurrentHashMap<>();
    // Reports ads that were destroyed automatically
    public static NetworkEngine.AdEventListener loadListener = new NetworkEngine.AdEventListener() {
        @Override
        public void onEvent(String event, Object extra) {
            LauncherApplication application = LauncherApplication.getInstance();
            EventParams.EventParamsBuilder params = new EventParams.EventParamsBuilder();
            // Guards the switch, since switching on a null String throws NullPointerException.
            if (!TextUtils.isEmpty(event)) {
                switch (event) {
                    case "/YOUR_NETWORK_CODE/launcher_widget_300x250":
                        params.put("id", "recommend_panel_top_ad");
                        break;
                    case "/YOUR_NETWORK_CODE/launcher_folder_banner":
                        params.put("id", "folder_bottom_ad");
                        break;
                }
            }
            EventTracker.logEvent(application, "ad", "", "AUTO_DESTROY", params.getBundle());
        }

    };

    /**
     * Passes 1 as the AdChoices placement in non-preload mode, so a success reaches onAdLoaded with the
     * ad.
     */
    public static void loadSearchPageBottomAd(AdCallback loadAdCallback) {
        addAdCallback("YOUR_ADMOB_SEARCH_PAGE_AD_UNIT_ID", loadAdCallback);
        postNativeAdLoad("YOUR_ADMOB_SEARCH_PAGE_AD_UNIT_ID", "search_page_bottom_ad", 1, false);
    }

    /**
     * Same id, name, AdChoices placement and mode as loadSearchPageBottomAd, so both share one callback
     * slot.
     */
    public static void loadSearchPageBottomAdRetry(AdCallback loadAdCallback) {
        addAdCallback("YOUR_ADMOB_SEARCH_PAGE_AD_UNIT_ID", loadAdCallback);
        postNativeAdLoad("YOUR_ADMOB_SEARCH_PAGE_AD_UNIT_ID", "search_page_bottom_ad", 1, false);
    }

    public static void loadEmojiAd(AdCallback loadAdCallback) {
        addAdCallback("YOUR_ADMOB_EMOJI_AD_UNIT_ID", loadAdCallback);
        // The callback is both stored in adCallbacks and wrapped for AdHelper, so events sent
        // through the report methods reach it too. AdHelper's onAdLoaded carries no ad, so it
        // becomes onAdPreloaded, and a possibly null error string is wrapped in a new Throwable.
        AdHelper.Companion.loadAd("YOUR_ADMOB_EMOJI_AD_UNIT_ID", "emoji_ad", new AdHelper.AdCallback() {
            @Override
            public void onAdFailed(@Nullable String error) {
                loadAdCallback.onAdFailed(new Throwable(error));
            }

            @Override
            public void onAdClicked() {
                loadAdCallback.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                loadAdCallback.onAdClosed();
            }

            @Override
            public void onAdImpression() {
                loadAdCallback.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                loadAdCallback.onAdPreloaded();
            }
        }, false);
    }

    /**
     * Loads a publisher banner view of AdSize.BANNER. getFolderAd reads it back in case 4 through
     * getPublisherBannerView with the same id.
     */
    public static void loadFolderNativeAd(@NonNull AdCallback loadAdCallback, boolean preload, String source) {
        addAdCallback("/YOUR_NETWORK_CODE/launcher_folder_native", loadAdCallback);
        postBannerAdLoad("/YOUR_NETWORK_CODE/launcher_folder_native", "folder_bottom_ad", preload, source, AdSize.BANNER);
    }

    public static void loadFolderBottomAd(AdCallback loadAdCallback, boolean preload) {
        addAdCallback("YOUR_ADMOB_FOLDER_BOTTOM_AD_UNIT_ID", loadAdCallback);
        postNativeAdLoad("YOUR_ADMOB_FOLDER_BOTTOM_AD_UNIT_ID", "folder_bottom_ad", 3, preload);
    }

    public static void loadFolderFbBannerAd(AdCallback loadAdCallback, boolean preload) {
        addAdCallback("YOUR_FB_FOLDER_PLACEMENT_ID", loadAdCallback);
        postFbAdLoad("YOUR_FB_FOLDER_PLACEMENT_ID", "folder_bottom_ad", preload);
    }

    public static void loadFolderBannerAd(@NonNull AdCallback loadAdCallback, boolean preload, String source) {
        // The auto-destroy listener stays attached only while isAlwaysEnabled is true; otherwise
        // any earlier registration for this id is removed. The setting is therefore re-read on
        // every load.
        if (RemoteConfigManager.getInstance().isAlwaysEnabled()) {
            NetworkEngine.getInstance().registerListener("/YOUR_NETWORK_CODE/launcher_folder_banner", loadListener);
        } else {
            NetworkEngine.getInstance().removeListener("/YOUR_NETWORK_CODE/launcher_folder_banner");
        }
        addAdCallback("/YOUR_NETWORK_CODE/launcher_folder_banner", loadAdCallback);
        // SMART_BANNER view, read back by getFolderAd in case 2.
        postBannerAdLoad("/YOUR_NETWORK_CODE/launcher_folder_banner", "folder_bottom_ad", preload, source, AdSize.SMART_BANNER);
    }
    /**
     * Native load whose result getFolderAd reads in case 3 through getLoadedAd.
     */
    public static void loadFolderBannerNativeAd(AdCallback loadAdCallback, boolean preload) {
        addAdCallback("/YOUR_NETWORK_CODE/launcher_folder_banner_native", loadAdCallback);
        postNativeAdLoad("/YOUR_NETWORK_CODE/launcher_folder_banner_native", "folder_bottom_ad", 3, preload);
    }

    /**
     * Always a preload with AdChoices placement 3, so the callback gets onAdPreloaded rather than the ad;
     * read it afterwards with getLoadedAd(adId).
     */
    public static void loadAdById(AdCallback loadAdCallback, String adId, String adName) {
        addAdCallback(adId, loadAdCallback);
        postNativeAdLoad(adId, adName, 3, true);
    }

    public static void loadWidgetNativeAd(AdCallback loadAdCallback, boolean preload) {
        addAdCallback("/YOUR_NETWORK_CODE/launcher_widget_native", loadAdCallback);
        postNativeAdLoad("/YOUR_NETWORK_CODE/launcher_widget_native", "recommend_panel_top_ad", 1, preload);
    }

    public static void loadWidget300x250Ad(@NonNull AdCallback loadAdCallback, boolean preload, String source) {
        addAdCallback("/YOUR_NETWORK_CODE/launcher_widget_300x250", loadAdCallback);
        // Unlike the folder banner, this id gets the auto-destroy listener on every load
        // regardless of remote config. getWidgetAd reads the view in case 3.
        NetworkEngine.getInstance().registerListener("/YOUR_NETWORK_CODE/launcher_widget_300x250", loadListener);
        postBannerAdLoad("/YOUR_NETWORK_CODE/launcher_widget_300x250", "recommend_panel_top_ad", preload, source, AdSize.MEDIUM_RECTANGLE);
    }

    public static void loadRecommendPanelTopAd(AdCallback loadAdCallback, boolean preload, @Nullable NetworkEngine.AdEventListener listener) {
        addAdCallback("YOUR_ADMOB_RECOMMEND_PANEL_AD_UNIT_ID", loadAdCallback);
        // A null listener leaves any earlier registration for this id in place.
        if (listener != null) {
            NetworkEngine.getInstance().registerListener("YOUR_ADMOB_RECOMMEND_PANEL_AD_UNIT_ID", listener);
        }
        postNativeAdLoad("YOUR_ADMOB_RECOMMEND_PANEL_AD_UNIT_ID", "recommend_panel_top_ad", 1, preload);
    }

    /**
     * Always a preload; getLockerAd reads the result when no native banner is chosen.
     */
    public static void loadLockerBannerAd(AdCallback loadAdCallback) {
        addAdCallback("YOUR_ADMOB_LOCKER_BANNER_AD_UNIT_ID", loadAdCallback);
        postNativeAdLoad("YOUR_ADMOB_LOCKER_BANNER_AD_UNIT_ID", "locker_banner_ad", 1, true);
    }

    public static void loadLockerFbBannerAd(AdCallback loadAdCallback) {
        addAdCallback("YOUR_FB_LOCKER_PLACEMENT_ID", loadAdCallback);
        postFbAdLoad("YOUR_FB_LOCKER_PLACEMENT_ID", "locker_banner_ad", true);
    }

    public static void loadAppLockAd(AdCallback loadAdCallback) {
        addAdCallback("YOUR_ADMOB_APP_LOCK_AD_UNIT_ID", loadAdCallback);
        postNativeAdLoad("YOUR_ADMOB_APP_LOCK_AD_UNIT_ID", "app_lock_ad", 1, true);
    }

    /**
     * Also the step that NativeAdLoader.NativeAdTask runs for its listener.
     */
    public static void loadDisplacementWallpaperAd(AdCallback loadAdCallback) {
        addAdCallback("YOUR_ADMOB_DISPLACEMENT_WALLPAPER_AD_UNIT_ID", loadAdCallback);
        postNativeAdLoad("YOUR_ADMOB_DISPLACEMENT_WALLPAPER_AD_UNIT_ID", "displacement_wallpaper_ad", 3, true);
    }

    public static void loadBackWorkspaceAd(AdCallback loadAdCallback) {
        addAdCallback("YOUR_ADMOB_BACK_WORKSPACE_AD_UNIT_ID", loadAdCallback);
        postNativeAdLoad("YOUR_ADMOB_BACK_WORKSPACE_AD_UNIT_ID", "back_workspace_from_all_apps_ad", 3, true);
    }

    public static void loadBoostWidgetDoneAd(AdCallback loadAdCallback) {
        addAdCallback("YOUR_ADMOB_BOOST_WIDGET_AD_UNIT_ID", loadAdCallback);
        postNativeAdLoad("YOUR_ADMOB_BOOST_WIDGET_AD_UNIT_ID", "boost_widget_done_popup_ad", 1, true);
    }

    public static void loadWallpaperPreviewAd(AdCallback loadAdCallback, boolean preload) {
        addAdCallback("YOUR_ADMOB_WALLPAPER_PREVIEW_AD_UNIT_ID", loadAdCallback);
        postNativeAdLoad("YOUR_ADMOB_WALLPAPER_PREVIEW_AD_UNIT_ID", "wallpaper_preview_ad", 0, preload);
    }

    public static void loadWallpaperPreviewSpareAd(AdCallback loadAdCallback, boolean preload) {
        addAdCallback("YOUR_ADMOB_WALLPAPER_PREVIEW_SPARE_AD_UNIT_ID", loadAdCallback);
        postNativeAdLoad("YOUR_ADMOB_WALLPAPER_PREVIEW_SPARE_AD_UNIT_ID", "wallpaper_preview_ad_spare_reward", 3, preload);
    }

    public static void loadThemeDetailAd(AdCallback loadAdCallback) {
        addAdCallback("YOUR_ADMOB_THEME_DETAIL_AD_UNIT_ID", loadAdCallback);
        postNativeAdLoad("YOUR_ADMOB_THEME_DETAIL_AD_UNIT_ID", "theme_detail_ad", 0, true);
    }

    /**
     * The banner and footer loads share one ad id, so the callback from whichever call ran last
     * receives both loads' events.
     */
    public static void loadAllAppsBannerAd(AdCallback loadAdCallback, boolean preload) {
        addAdCallback("YOUR_ADMOB_ALL_APPS_AD_UNIT_ID", loadAdCallback);
        postNativeAdLoad("YOUR_ADMOB_ALL_APPS_AD_UNIT_ID", "allapps_banner_ad", 3, preload);
    }

    public static void loadAllAppsFooterAd(AdCallback loadAdCallback, boolean preload) {
        addAdCallback("YOUR_ADMOB_ALL_APPS_AD_UNIT_ID", loadAdCallback);
        postNativeAdLoad("YOUR_ADMOB_ALL_APPS_AD_UNIT_ID", "allapps_footer_ad", 3, preload);
    }

    /**
     * Read back by getAllAppsBannerFbAd only while isEnableAllAppsFbAd is true.
     */
    public static void loadAllAppsBannerFbAd(AdCallback loadAdCallback, boolean preload) {
        addAdCallback("YOUR_FB_ALL_APPS_BANNER_PLACEMENT_ID", loadAdCallback);
        postFbAdLoad("YOUR_FB_ALL_APPS_BANNER_PLACEMENT_ID", "allapps_banner_ad", preload);
    }

    public static void loadAllAppsFooterFbAd(AdCallback loadAdCallback, boolean preload) {
        addAdCallback("YOUR_FB_ALL_APPS_FOOTER_PLACEMENT_ID", loadAdCallback);
        postFbAdLoad("YOUR_FB_ALL_APPS_FOOTER_PLACEMENT_ID", "allapps_footer_ad", preload);
    }

    public static void loadSearchPageFbAd(AdCallback loadAdCallback) {
        addAdCallback("YOUR_FB_SEARCH_PAGE_PLACEMENT_ID", loadAdCallback);
        postFbAdLoad("YOUR_FB_SEARCH_PAGE_PLACEMENT_ID", "search_page_bottom_ad", false);
    }

    /**
     * Each dispatch method looks up the callback for adId and logs the pair. With no callback
     * registered, the event is only logged. A callback stays registered after any event, so it
     * keeps receiving later loads for that id until it is removed.
     */
    public static void onAdFailed(String adId, Throwable error) {
        AdCallback callback = adCallbacks.get(adId);
        Logger.error(TAG, "onAdFail: " + adId + ", adCallback: " + callback, error);
        if (callback != null) {
            callback.onAdFailed(error);
        }
    }

    /**
     * The callback gets no ad here; it must fetch one with getLoadedAd or a matching getter.
     */
    public static void onAdPreloadSuccess(String adId) {
        AdCallback callback = adCallbacks.get(adId);
        Logger.debug(TAG, "onAdPreloadSuccess: " + adId + ", adCallback: " + callback);
        if (callback != null) {
            callback.onAdPreloaded();
        }
    }

    public static void onAdSuccess(String adId, Object data) {
        AdCallback callback = adCallbacks.get(adId);
        Logger.debug(TAG, "onAdSuccess: " + adId + ", adCallback: " + callback);
        if (callback != null) {
            callback.onAdLoaded(data);
        }
    }

    public static void onAdClosed(String adId) {
        AdCallback callback = adCallbacks.get(adId);
        Logger.debug(TAG, "onAdClosed: " + adId + ", adCallback: " + callback);
        if (callback != null) {
            callback.onAdClosed();
        }
    }

    public static void onAdImpression(String adId) {
        AdCallback callback = adCallbacks.get(adId);
        Logger.debug(TAG, "onAdImpression: " + adId + ", adCallback: " + callback);
        if (callback != null) {
            callback.onAdImpression();
        }
    }

    public static void onAdClicked(String adId) {
        AdCallback callback = adCallbacks.get(adId);
        Logger.debug(TAG, "onAdClicked: " + adId + ", adCallback: " + callback);
        if (callback != null) {
            callback.onAdClicked();
        }
    }

    public static void onAdOpened(String adId) {
        AdCallback callback = adCallbacks.get(adId);
        Logger.debug(TAG, "onAdOpened: " + adId + ", adCallback: " + callback);
        if (callback != null) {
            callback.onAdOpened();
        }
    }

    /**
     * A null callback is ignored, so any callback already registered for adId stays in place.
     */
    public static void addAdCallback(String adId, AdCallback callback) {
        Logger.debug(TAG, "addAdCallback, adId: " + adId + ", LoadAdCallback: " + callback);
        if (callback != null) {
            adCallbacks.put(adId, callback);
        }
    }

    /**
     * Removing an id that has no callback does nothing.
     */
    public static void removeAdCallback(String adId) {
        Logger.debug(TAG, "removeAdCallback: " + adId);
        adCallbacks.remove(adId);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Returns whatever takeUnifiedAd gives for the id, null when there is none. isAdReady only
     * asks hasUnifiedAd for presence.
     */
    @Nullable
    public static Object getLoadedAd(@NonNull String adId) {
        return NetworkEngine.getInstance().takeUnifiedAd(adId);
    }

    public static boolean isAdReady(@NonNull String adId) {
        return NetworkEngine.getInstance().hasUnifiedAd(adId);
    }

    @Nullable
    public static NativeBannerAd getFbNativeBannerAd(@NonNull String adId) {
        return NetworkEngine.getInstance().takeNativeBannerAd(adId);
    }

    @Nullable
    public static PublisherAdView getPublisherBannerView(@NonNull String adId) {
        return NetworkEngine.getInstance().takePublisherBanner(adId);
    }

    /**
     * Can return null like getLoadedAd, though it is not annotated.
     */
    public static Object getAppLockAd() {
        return getLoadedAd("YOUR_ADMOB_APP_LOCK_AD_UNIT_ID");
    }

    @Nullable
    public static Object getLockerAd() {
        NativeBannerAd nativeBannerAd;
        // The native banner is tried first only while the remote flag is on. For example, with the
        // flag on and nothing held, the result is getLoadedAd of the locker unit, which can itself
        // be null. Callers must check the returned type, since it is either a NativeBannerAd or a
        // native ad object.
        if (RemoteConfigManager.getInstance().isEnableLockerBannerFbAd()) {
            nativeBannerAd = getFbNativeBannerAd("YOUR_FB_LOCKER_PLACEMENT_ID");
        } else {
            nativeBannerAd = null;
        }
        return nativeBannerAd != null ? nativeBannerAd : getLoadedAd("YOUR_ADMOB_LOCKER_BANNER_AD_UNIT_ID");
    }

    public static boolean isFolderBannerReady() {
        NetworkEngine engine = NetworkEngine.getInstance();
        // isFolderBannerReady and isFolderBannerCached both require isPublisherBannerReady and
        // differ only in isLoaded2 versus isLoading2.
        return engine.isPublisherBannerReady("/YOUR_NETWORK_CODE/launcher_folder_banner") && engine.isLoaded2("/YOUR_NETWORK_CODE/launcher_folder_banner");
    }


    public static boolean isFolderBannerCached() {
        NetworkEngine engine = NetworkEngine.getInstance();
        return engine.isPublisherBannerReady("/YOUR_NETWORK_CODE/launcher_folder_banner") && engine.isLoading2("/YOUR_NETWORK_CODE/launcher_folder_banner");
    }

    @Nullable
    public static Object getFolderAd() {
        Object result = null;

        // Page count 1 picks the folder native banner, 2 the folder banner view, 3 the folder
        // banner native ad, and 4 the folder native view. Any other value, or a null result, falls
        // back to getFolderBottomAd. For example, page count 4 with no view held returns
        // getLoadedAd of the folder bottom unit. The default label placed first has no effect on
        // matching.
        switch (RemoteConfigManager.getInstance().getPageCount()) {
            default:
                break;
            case 1:
                result = getFbNativeBannerAd("YOUR_FB_FOLDER_PLACEMENT_ID");
                break;
            case 2:
                result = getPublisherBannerView("/YOUR_NETWORK_CODE/launcher_folder_banner");
                break;
            case 3:
                result = getLoadedAd("/YOUR_NETWORK_CODE/launcher_folder_banner_native");
                break;
            case 4:
                result = getPublisherBannerView("/YOUR_NETWORK_CODE/launcher_folder_native");
                break;
        }
        return result != null ? result : getFolderBottomAd();
    }

    public static Object getFolderBottomAd() {
        return getLoadedAd("YOUR_ADMOB_FOLDER_BOTTOM_AD_UNIT_ID");
    }

    @Nullable
    public static Object getAllAppsBannerFbAd() {
        Object nativeBannerAd = null;
        if (RemoteConfigManager.getInstance().isEnableAllAppsFbAd()) {
            nativeBannerAd = getFbNativeBannerAd("YOUR_FB_ALL_APPS_BANNER_PLACEMENT_ID");
        }
        // Both all-apps getters fall back to the same unit id, which both all-apps native loads
        // fill.
        return nativeBannerAd != null ? nativeBannerAd : getLoadedAd("YOUR_ADMOB_ALL_APPS_AD_UNIT_ID");
    }

    @Nullable
    public static Object getAllAppsFooterFbAd() {
        Object nativeBannerAd = null;
        if (RemoteConfigManager.getInstance().isEnableAllAppsFbAd()) {
            nativeBannerAd = getFbNativeBannerAd("YOUR_FB_ALL_APPS_FOOTER_PLACEMENT_ID");
        }
        return nativeBannerAd != null ? nativeBannerAd : getLoadedAd("YOUR_ADMOB_ALL_APPS_AD_UNIT_ID");
    }

    @Nullable
    public static Object getSearchPageAd() {
        Object nativeBannerAd = null;
        if (RemoteConfigManager.getInstance().isEnableSearchBannerFbAd()) {
            nativeBannerAd = getFbNativeBannerAd("YOUR_FB_SEARCH_PAGE_PLACEMENT_ID");
        }
        return nativeBannerAd != null ? nativeBannerAd : getLoadedAd("YOUR_ADMOB_SEARCH_PAGE_AD_UNIT_ID");
    }

    @Nullable
    public static Object getBoostWidgetAd() {
        return getLoadedAd("YOUR_ADMOB_BOOST_WIDGET_AD_UNIT_ID");
    }

    @Nullable
    public static Object getWidgetAd() {
        // The source is read from getRetryLimit. A value of 1 picks the widget native ad, 3 picks
        // the 300x250 view, and any other value, 2 included, goes straight to the recommend panel
        // unit. For example, 3 with no view held returns getLoadedAd of the recommend panel unit.
        int widgetAdSource = RemoteConfigManager.getInstance().getRetryLimit();
        Object result = null;

        switch (widgetAdSource) {
            default:
                break;
            case 1:
                result = getLoadedAd("/YOUR_NETWORK_CODE/launcher_widget_native");
                break;
            case 3:
                result = getPublisherBannerView("/YOUR_NETWORK_CODE/launcher_widget_300x250");
                break;
        }
        return result != null ? result : getLoadedAd("YOUR_ADMOB_RECOMMEND_PANEL_AD_UNIT_ID");
    }

    public static void applyAdRefreshInterval() {
        long timer = RemoteConfigManager.getInstance().getAutoDestroyAdTimerTimeInSec();
        // Converts remote seconds to milliseconds, for example 30 to 30000. TimeUnit saturates to
        // Long.MAX_VALUE instead of overflowing.
        long interval = TimeUnit.SECONDS.toMillis(timer);
        NetworkEngine.getInstance().updateExpiry(interval);

    }

    /**
     * Every loader calls this just before starting a network load, so a changed remote timer
     * applies from the next load on.
     */
    public static void prepareAdLoad() {
        AdManager.applyAdRefreshInterval();
    }

    /**
     * Each call makes a main-looper Handler and posts a new loader, so run executes on the main
     * thread in a later message, even when the caller is already on the main thread. The callback
     * that every load method registers before posting is therefore in place before any result is
     * reported.
     */
    public static void postNativeAdLoad(String adId, @NonNull String name, int adChoicesPlacement, boolean preload) {
        new Handler(Looper.getMainLooper()).post(new NativeAdLoader(preload, adId, name, adChoicesPlacement));
    }

    /**
     * The varargs sizes become the loader's sizes array unchanged.
     */
    public static void postBannerAdLoad(@NonNull String adId, @NonNull String name, boolean preload, String reason, @NonNull AdSize... size) {
        new Handler(Looper.getMainLooper()).post(new PublisherBannerLoader(preload, adId, name, reason, size));
    }

    /**
     * Interstitial loads carry no preload flag, and their successes are always reported as
     * preloads.
     */
    public static void postInterstitialLoad(String adId, @NonNull String name) {
        new Handler(Looper.getMainLooper()).post(new InterstitialLoader(adId, name));
    }

    public static void postFbBannerLoad(String adId, @NonNull String name, boolean preload) {
        new Handler(Looper.getMainLooper()).post(new FbBannerLoader(preload, adId, name));
    }

    public static void postFbAdLoad(String adId, @NonNull String adName, boolean preload) {
        new Handler(Looper.getMainLooper()).post(new FbNativeBannerLoader(preload, adId, adName));
    }

    /**
     * The report methods are what the loader and callback classes call, and each one forwards to
     * the matching dispatch method.
     */
    public static void reportAdClosed(String adId) {
        onAdClosed(adId);
    }

    public static void reportAdImpression(String adId) {
        onAdImpression(adId);
    }

    public static void reportAdClicked(String adId) {
        onAdClicked(adId);
    }

    public static void reportAdLoaded(String adId, Object data) {
        onAdSuccess(adId, data);
    }

    public static void reportAdPreloaded(String adId) {
        onAdPreloadSuccess(adId);
    }

    public static void reportAdFailure(String adId, Throwable error) {
        onAdFailed(adId, error);
    }

    public static void reportAdOpened(String adId) {
        onAdOpened(adId);
    }

    /**
     * Destroys, in order, the folder native banner, the folder bottom native ad and then the
     * folder publisher views, skipping any getter that returns null.
     */
    public static void destroyFolderViews() {
        NativeAdBase fbBannerAd = getFbNativeBannerAd("YOUR_FB_FOLDER_PLACEMENT_ID");
        if (fbBannerAd != null) {
            fbBannerAd.destroy();
        }
        destroyPublisherNativeAd();
        destroyFolderPublisherViews();
    }

    public static void destroyPublisherNativeAd() {
        Object ad = getLoadedAd("YOUR_ADMOB_FOLDER_BOTTOM_AD_UNIT_ID");
        // Only these three native ad types are destroyed, and any other object returned is left
        // alone.
        if (ad instanceof NativeAppInstallAd) {
            ((NativeAppInstallAd) ad).destroy();
        } else if (ad instanceof NativeContentAd) {
            ((NativeContentAd) ad).destroy();
        } else if (ad instanceof UnifiedNativeAd) {
            ((UnifiedNativeAd) ad).destroy();
        }
    }

    public static void destroyFolderPublisherViews() {
        // Looks up the three folder ids in turn and destroys each view that is found.
        PublisherAdView publisherBannerView = getPublisherBannerView("/YOUR_NETWORK_CODE/launcher_folder_banner");
        if (publisherBannerView != null) {
            publisherBannerView.destroy();
        }
        publisherBannerView = getPublisherBannerView("/YOUR_NETWORK_CODE/launcher_folder_native");
        if (publisherBannerView != null) {
            publisherBannerView.destroy();
        }
        publisherBannerView = getPublisherBannerView("/YOUR_NETWORK_CODE/launcher_folder_banner_native");
        if (publisherBannerView != null) {
            publisherBannerView.destroy();
        }
    }

    public static void removeBoostWidgetAdCallback() {
        removeAdCallback("YOUR_ADMOB_BOOST_WIDGET_AD_UNIT_ID");
    }

    public static void removeAllAppsBannerCallback() {
        removeAdCallback("YOUR_ADMOB_ALL_APPS_AD_UNIT_ID");
    }

    public static void removeAllAppsBannerFbCallback() {
        removeAdCallback("YOUR_FB_ALL_APPS_BANNER_PLACEMENT_ID");
    }

    public static void removeAllAppsFooterFbCallback() {
        removeAdCallback("YOUR_FB_ALL_APPS_FOOTER_PLACEMENT_ID");
    }

    /**
     * Same key as removeAllAppsBannerCallback, which also covers the footer native load.
     */
    public static void removeAllAppsBannerAdCallbacks() {
        removeAdCallback("YOUR_ADMOB_ALL_APPS_AD_UNIT_ID");
    }

    public static void removeAppLockAdCallback() {
        removeAdCallback("YOUR_ADMOB_APP_LOCK_AD_UNIT_ID");
    }

    public static void removeLockerBannerCallback() {
        removeAdCallback("YOUR_ADMOB_LOCKER_BANNER_AD_UNIT_ID");
    }

    public static void removeLockerFbCallback() {
        removeAdCallback("YOUR_FB_LOCKER_PLACEMENT_ID");
    }

    public static void removeDisplacementWallpaperAdCallback() {
        removeAdCallback("YOUR_ADMOB_DISPLACEMENT_WALLPAPER_AD_UNIT_ID");
    }

    public static void removeBackWorkspaceAdCallback() {
        removeAdCallback("YOUR_ADMOB_BACK_WORKSPACE_AD_UNIT_ID");
    }

    /**
     * Clears all three ids that getWidgetAd can read from.
     */
    public static void removeRecommendPanelCallbacks() {
        removeAdCallback("YOUR_ADMOB_RECOMMEND_PANEL_AD_UNIT_ID");
        removeAdCallback("/YOUR_NETWORK_CODE/launcher_widget_300x250");
        removeAdCallback("/YOUR_NETWORK_CODE/launcher_widget_native");
    }

    public static void removeWallpaperPreviewAdCallback() {
        removeAdCallback("YOUR_ADMOB_WALLPAPER_PREVIEW_AD_UNIT_ID");
    }

    public static void removeWallpaperPreviewSpareCallback() {
        removeAdCallback("YOUR_ADMOB_WALLPAPER_PREVIEW_SPARE_AD_UNIT_ID");
    }

    public static void removeSearchPageFbCallback() {
        removeAdCallback("YOUR_FB_SEARCH_PAGE_PLACEMENT_ID");
    }

    public static void removeSearchPageBottomAdCallbackAlt() {
        removeAdCallback("YOUR_ADMOB_SEARCH_PAGE_AD_UNIT_ID");
    }

    public static void removeFolderBottomAdCallback() {
        removeAdCallback("YOUR_ADMOB_FOLDER_BOTTOM_AD_UNIT_ID");
    }

    public static void removeFolderFbAdCallback() {
        removeAdCallback("YOUR_FB_FOLDER_PLACEMENT_ID");
    }

    /**
     * Covers the publisher folder ids only; the folder bottom and native banner ids have their own
     * remove methods.
     */
    public static void removeFolderAdCallbacks() {
        removeAdCallback("/YOUR_NETWORK_CODE/launcher_folder_native");
        removeAdCallback("/YOUR_NETWORK_CODE/launcher_folder_banner");
        removeAdCallback("/YOUR_NETWORK_CODE/launcher_folder_banner_native");
    }

    public static void removeEmojiAdCallback() {
        removeAdCallback("YOUR_ADMOB_EMOJI_AD_UNIT_ID");
    }

    public static void removeSearchPageBottomAdCallback() {
        removeAdCallback("YOUR_ADMOB_SEARCH_PAGE_AD_UNIT_ID");
    }

    public static void removeThemeDetailAdCallback() {
        removeAdCallback("YOUR_ADMOB_THEME_DETAIL_AD_UNIT_ID");
    }

    /**
     * Generic removal, for example for an id passed to loadAdById.
     */
    public static void removeAdCallbackById(String id) {
        removeAdCallback(id);
    }
}
