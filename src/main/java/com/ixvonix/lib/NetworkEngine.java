/*
 * Keeps one shared engine that loads, pools, shows and destroys ads from Google Mobile Ads and
 * Audience Network, keyed by placement id. A loader marks a free key LOADING in adStates under
 * LOCK and creates the SDK object. On success it stores the ad in one of eight expiring pools and
 * marks the key LOADED; on failure it removes the key. The take methods remove the ad and its
 * state again. Most entry points check AdConfig first, and a disabled flag makes them call
 * clearAllAds. Entries the pools hand to onEntryRemoved are destroyed on the main thread and then
 * reported from the worker thread.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.ads.mediation.facebook.FacebookExtras;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Implements the ExpiringMap listener so that every pool built in the constructor reports to
 * onEntryRemoved. InstanceHolder keeps the instance that getInstance returns, although the
 * constructor is also public.
 */
public class NetworkEngine implements ExpiringMap.ExpiringMapListener<String> {

    public static final String TAG = "MADAdController";
    /**
     * A static lock around every check-then-put on adStates. The map is concurrent, but get and
     * put must happen as one step so that two calls for the same key cannot both start a request.
     */
    public static final Object LOCK = new Object();

    /**
     * Static and shared by every engine. The first constructor call starts the thread, and it is
     * not replaced afterwards; AdDestroyTask posts notices to its handler.
     */
    @Nullable
    public static HandlerThread workerThread;
    @Nullable
    public static Handler workerHandler;

    /**
     * Load state per key. A missing key means it is free to load, LOADING means a request is out,
     * and LOADED means an ad waits in a pool. One map serves every ad type, so a banner and a
     * native ad with the same id block each other.
     */
    public final ConcurrentHashMap<String, LoadState> adStates = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, AdView> bannerAds;

    /**
     * Maps an activity, held weakly, to the last rewarded ad unit id loaded for it. It is written
     * only in loadRewardedVideoWithFlag's debug branch and read only for the debug line in
     * showRewardedVideoWithFlag.
     */
    public final ConcurrentHashMap<WeakReference<Activity>, String> activityKeys = new ConcurrentHashMap<>();

    public final ConcurrentHashMap<String, NativeBannerAd> nativeBannerAds;
    public final ConcurrentHashMap<String, NativeAd> nativeAds;
    /**
     * Holds UnifiedNativeAd, NativeAppInstallAd or NativeContentAd objects, hence the Object
     * values. clearAllAds and AdDestroyTask choose the destroy call by testing the concrete type.
     */
    public final ConcurrentHashMap<String, Object> unifiedAds;
    public final ConcurrentHashMap<String, InterstitialAd> interstitialAds;
    public final ConcurrentHashMap<String, PublisherAdView> publisherBanners;
    /**
     * Ad Manager banners whose request is still out. onAdLoaded moves the view into
     * publisherBanners, and a failed load removes it.
     */
    public final ConcurrentHashMap<String, PublisherAdView> pendingBanners;
    /**
     * Ad Manager interstitials. Unlike the other pools, these have no adStates entry;
     * preloadPublisherInterstitial guards on pool presence instead.
     */
    public final ConcurrentHashMap<String, PublisherInterstitialAd> publisherInterstitials;
    @NonNull
    public final SparseArray<WeakReference<AdEventListener>> listeners = new SparseArray<>();
    @NonNull
    public final Handler mainHandler;
    public boolean alwaysDeliver = false;
    @NonNull
    public WeakReference<AdEventListener> globalListener = new WeakReference<>(null);
    /**
     * Created lazily by getRewardedAd when createNew is true. After that, one instance serves
     * every activity passed to the rewarded methods.
     */
    public RewardedVideoAd rewardedAd;

    /**
     * Returns the holder's instance. The nested class is initialised on its first use, which is
     * when the constructor runs and the worker thread starts.
     */
    public static NetworkEngine getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Matches by identity on the referent and removes every entry for this activity. A cleared
     * reference matches only when activity is null.
     */
    private void removeActivityKey(Activity activity) {
        Set<WeakReference<Activity>> weakReferences = activityKeys.keySet();
        for (WeakReference<Activity> weakReference : weakReferences) {
            Activity actKey = weakReference.get();
            if (actKey == activity) {
                activityKeys.remove(weakReference);
            }
        }
    }

    /**
     * The returned logger writes one info line, and only when debug logging is on. loadAdRequest
     * calls it right after a request is sent.
     */
    public static LoadLogger newLoadLogger(@NonNull final String adId) {
        return new LoadLogger() {
            @Override
            public void onRequest() {
                if (AdConfig.isDebugLogging()) {
                    AdLog.logInfo("nt " + adId);
                }
            }
        };
    }

    /**
     * Works on the shared instance and reloads an interstitial that is already pooled. An id with
     * no pooled ad is ignored, and a disabled config clears every pool instead.
     */
    public static void reloadInterstitial(String placementId) {
        if (!AdConfig.isAdsEnabled()) {
            getInstance().clearAllAds();
            return;
        }
        // An ad that is loaded or still loading is skipped, so a ready ad is not requested again.
        // Only an ad that is neither gets a new request.
        if (getInstance().interstitialAds != null && getInstance().interstitialAds.containsKey(placementId)
                && getInstance().interstitialAds.get(placementId) != null
                && !getInstance().interstitialAds.get(placementId).isLoaded() &&
                !getInstance().interstitialAds.get(placementId).isLoading()) {
            getInstance().interstitialAds.get(placementId).loadAd(
                    new AdRequest.Builder().build());
            if (AdConfig.isDebugLogging()) {
                AdLog.logInfo("in " + placementId);
            }
        }
    }

    /**
     * Returns the literal "unknown" when no entry matches. Since rememberActivityKey is called
     * only inside the debug branch of the rewarded load, that is the result whenever the load ran
     * with debug logging off.
     */
    private String getActivityKey(Activity activity) {
        Set<WeakReference<Activity>> weakReferences = activityKeys.keySet();
        for (WeakReference<Activity> weakReference : weakReferences) {
            Activity actKey = weakReference.get();
            if (actKey == activity) {
                return activityKeys.get(weakReference);
            }
        }
        return "unknown";
    }

    /**
     * Creates the worker thread only while the static field is null, so later instances share it.
     * It then builds each pool as an ExpiringMap with this engine as the removal listener.
     */
    public NetworkEngine() {
        if (workerThread == null) {
            workerThread = new HandlerThread("MADAdController_Worker");
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }
        mainHandler = new Handler(Looper.getMainLooper());
        // TimeUnit.HOURS.toMillis(1) is 3,600,000 ms, the expiry every pool starts with until
        // updateExpiry changes it.
        final long expiry = TimeUnit.HOURS.toMillis(1);
        bannerAds = new ExpiringMap<>(this, expiry);
        nativeBannerAds = new ExpiringMap<>(this, expiry);
        nativeAds = new ExpiringMap<>(this, expiry);
        unifiedAds = new ExpiringMap<>(this, expiry);
        interstitialAds = new ExpiringMap<>(this, expiry);
        publisherBanners = new ExpiringMap<>(this, expiry);
        pendingBanners = new ExpiringMap<>(this, expiry);
        publisherInterstitials = new ExpiringMap<>(this, expiry);
    }

    /**
     * With createNew false this never creates the instance, so pause, resume, show, destroy and
     * isRewardedLoaded do nothing, or return false, until a load or setRewardedListener has
     * created it. The activity matters only for that first creation.
     */
    @Nullable
    private RewardedVideoAd getRewardedAd(@NonNull Activity activity, boolean createNew) {
        if (rewardedAd == null && createNew) {
            rewardedAd = MobileAds.getRewardedVideoAdInstance(activity);
        }
        return rewardedAd;
    }

    /**
     * Returns false whenever ads are off, the config is blocked or the id is empty. In those cases
     * isLoading2 and isLoaded2 are both false even for a key that has a state.
     */
    private boolean hasState(@NonNull String placementId, @NonNull LoadState state) {
        if (AdConfig.isAdsEnabled() && !TextUtils.isEmpty(placementId) && !AdConfig.isBlocked()) {
            synchronized (LOCK) {
                return state == adStates.get(placementId);
            }
        }
        return false;
    }

    /**
     * Puts the package name into the intent as the launchPackage extra and starts it through the
     * default ad id. The boolean result of startAdActivity is dropped.
     */
    public static void launchWithPackage(Context context, Intent intent, String packageName) {
        if (!AdConfig.isAdsEnabled()) {
            return;
        }
        intent.putExtra("launchPackage", packageName);
        getInstance().startAdActivity(context, AdConfig.getDefaultAdId(), intent);
    }

    /**
     * The ad id comes from forIntent's ExtraAdId extra. Nothing happens when forIntent, its extras
     * or that id are missing or empty.
     */
    public static void launchWithAdId(Context context, Intent intent, Intent forIntent) {
        if (!AdConfig.isAdsEnabled()) {
            return;
        }
        if (forIntent != null && forIntent.getExtras() != null && forIntent.hasExtra("ExtraAdId")) {
            String placementId = forIntent.getStringExtra("ExtraAdId");
            if (!TextUtils.isEmpty(placementId)) {
                getInstance().startAdActivity(context, placementId, intent);
            }
        }
    }

    /**
     * Checks only that the pool holds a value, not whether the SDK reports the ad as loaded. The
     * raw Map type lets one helper serve every pool.
     */
    private boolean hasLoadedAd(@NonNull String placementId, @NonNull Map loadedAds) {
        return AdConfig.isAdsEnabled() && !AdConfig.isBlocked() && loadedAds.get(placementId) != null;
    }

    /**
     * These static accessors give AdDestroyTask and AdNotifyTask the lock, the state map, the
     * worker handler and the listener fields.
     */
    public static Object getLock() {
        return LOCK;
    }

    public static ConcurrentHashMap<String, LoadState> getAdStates(NetworkEngine engine) {
        return engine.adStates;
    }

    public static Handler getWorkerHandler() {
        return workerHandler;
    }

    public static boolean isAlwaysDeliver(NetworkEngine engine) {
        return engine.alwaysDeliver;
    }

    public static WeakReference<AdEventListener> getGlobalListenerRef(NetworkEngine engine) {
        return engine.globalListener;
    }

    public static SparseArray<WeakReference<AdEventListener>> getListeners(NetworkEngine engine) {
        return engine.listeners;
    }

    /**
     * There is no failed value. A failed load removes the key from adStates instead, which lets
     * the next call for it try again.
     */
    public enum LoadState {
        LOADING,
        LOADED
    }

    /**
     * Preloads an interstitial ad without a callback.
     *
     * @param appContext  The context to use.
     * @param placementId The ad unit id of the interstitial.
     * @param autoReload  Reload the interstitial once it is closed.
     */
    public void preloadInterstitial(Context appContext, @NonNull final String placementId, final boolean autoReload) {
        if (TextUtils.isEmpty(placementId) || appContext == null) {
            Log.e(TAG, "preLoadInterstitialAd: " + placementId);
            return;
        }
        loadInterstitialAd(appContext, placementId, autoReload, null);
    }

    /**
     * Preloads an interstitial ad.
     *
     * @param appContext  The context to use.
     * @param placementId The ad unit id of the interstitial.
     * @param autoReload  Reload the interstitial once it is closed.
     * @param callback    Receives the ad events.
     */
    public void preloadInterstitialWithListener(Context appContext, @NonNull String placementId, boolean autoReload, AdCallback callback) {
        if (TextUtils.isEmpty(placementId) || appContext == null) {
            Log.e(TAG, "preLoadInterstitialAd: " + placementId);
            return;
        }
        loadInterstitialAd(appContext, placementId, autoReload, callback);
    }

    /**
     * Builds a new InterstitialAd on every call, without checking adStates, so repeated calls send
     * repeated requests. The ad enters interstitialAds only in onAdLoaded, where it replaces any
     * ad already pooled under the same id.
     */
    public void loadInterstitialAd(Context appContext, @NonNull final String placementId, final boolean autoReload, AdCallback callback) {
        if (!AdConfig.isAdsEnabled()) {
            clearAllAds();
            if (callback != null) {
                callback.onFailed("Ad Not Enabled");
            }
            return;
        }
        if (TextUtils.isEmpty(placementId) || appContext == null) {
            if (callback != null) {
                callback.onFailed("context or admob_ad_unit_id is null");
            }
            return;
        }
        // Passing the application context keeps the ad from holding the caller's activity.
        InterstitialAd interstitialAd = new InterstitialAd(appContext.getApplicationContext());
        interstitialAd.setAdUnitId(placementId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (callback != null) {
                    callback.onClosed();
                }
                // With autoReload, closing starts a new load for the id with the same callback.
                if (autoReload) {
                    loadInterstitialAd(appContext, placementId, autoReload, callback);
                }
            }

            // Maps the four known SDK error codes to names, and any other code stays UNKNOWN. For
            // example, ERROR_CODE_NO_FILL becomes onFailed("NO_FILL"), and the message is logged
            // whether or not a callback is present.
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                String errorMsg = "UNKNOWN";
                switch (errorCode) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        errorMsg = "INTERNAL_ERROR";
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        errorMsg = "NVALID_REQUEST";
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        errorMsg = "NETWORK_ERROR";
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        errorMsg = "NO_FILL";
                        break;

                }
                Log.e(TAG, "AdFailedToLoad errorCode: " + errorCode + " errorMsg: " + errorMsg);
                if (callback != null) {
                    callback.onFailed(errorMsg);
                }
                if (AdConfig.isDebugLogging()) {
                    AdLog.logError("in " + placementId);
                }
            }

            public void onAdLoaded() {
                super.onAdLoaded();
                // The ad is pooled before the callback, so onLoaded can show it.
                if (interstitialAds != null) {
                    interstitialAds.put(placementId, interstitialAd);
                }
                if (callback != null) {
                    callback.onLoaded(interstitialAd);
                }
            }

            public void onAdOpened() {
                super.onAdOpened();
                if (callback != null) {
                    callback.onOpened();
                }
            }
        });
        // onStarted is called right after the request is sent, before any load result. The else
        // branch reports a failure instead of sending a request.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
            if (AdConfig.isDebugLogging()) {
                AdLog.logInfo("in " + placementId);
            }
            if (callback != null) {
                callback.onStarted();
            }
        } else {
            if (callback != null) {
                callback.onFailed("InterstitialAd is not init");
            }
        }
    }

    /**
     * Preloads an Ad Manager interstitial ad, unless one is already kept for the id.
     *
     * @param appContext  The context to use.
     * @param placementId The ad unit id of the interstitial.
     * @param callback    Receives the ad events.
     */
    public void preloadPublisherInterstitial(@NonNull Context appContext, @NonNull String placementId, @NonNull AdCallback callback) {
        // Unlike loadInterstitialAd, a pooled ad for the id, loaded or not, makes this return
        // without any callback. The empty-id and null-context path also skips the callback and
        // only logs.
        if (!AdConfig.isAdsEnabled()) {
            clearAllAds();
            if (callback != null) {
                callback.onFailed("Ad Not Enabled");
            }
            return;
        }
        if (TextUtils.isEmpty(placementId) || appContext == null) {
            Log.e(TAG, "preLoadInterstitialAd: " + placementId);
            return;
        }
        // The pool is the only duplicate guard here, because this path writes no adStates entry.
        PublisherInterstitialAd publisherInterstitialAd = publisherInterstitials.get(placementId);
        if (publisherInterstitialAd != null) {
            return;
        }
        publisherInterstitialAd = new PublisherInterstitialAd(appContext);
        // The ad is pooled before it loads, so the pool can hold an unfinished ad.
        // Readiness is decided by isLoaded in isPublisherInterstitialReady.
        publisherInterstitials.put(placementId, publisherInterstitialAd);
        publisherInterstitialAd.setAdUnitId(placementId);
        publisherInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                callback.onClosed();
            }

            // Removing the unfinished ad lets the next preload build a new one. Otherwise the pool
            // check above would keep returning early for this id.
            public void onAdFailedToLoad(int errorCode) {
                publisherInterstitials.remove(placementId);
                callback.onFailed("Error code: " + errorCode);
            }

            public void onAdLoaded() {
                if (!AdConfig.isAdsEnabled()) {
                    clearAllAds();
                    callback.onFailed("Ad Not Enabled");
                    return;
                }
                // Reads the ad back from the pool instead of using the local variable, so this
                // passes null if the entry was taken or removed in the meantime.
                callback.onLoaded(publisherInterstitials.get(placementId));
            }

            public void onAdOpened() {
                callback.onOpened();
            }

            @Override
            public void onAdClicked() {
                callback.onClicked();
            }

            // Leaving the app is reported as onStarted, the same mapping that loadBannerWithSizes
            // uses.
            @Override
            public void onAdLeftApplication() {
                callback.onStarted();
            }

            @Override
            public void onAdImpression() {
                callback.onImpression();
            }
        });
        publisherInterstitialAd.loadAd(new PublisherAdRequest.Builder().build());
    }

    /**
     * Retrieve a ready-to-use instance of the interstitial ad.
     * <p>
     * After calling this method, this interstitial ad will be automatically removed from the internal pool.
     *
     * @param adId ID of the interstitial ad to retrieve.
     * @return the loaded interstitial ad, or null if none is ready
     */
    @Nullable
    public PublisherInterstitialAd takePublisherInterstitial(String adId) {
        // Only a loaded ad is removed and returned; an unfinished one stays pooled and null is
        // returned. Unlike the other take methods, this one does not check AdConfig.
        if (!isPublisherInterstitialReady(adId)) {
            return null;
        }
        return publisherInterstitials.remove(adId);
    }

    /**
     * Passes 3 as the AdChoices placement, which goes unchanged into NativeAdOptions.
     */
    public void loadAdWithEventCallback(Context appContext, @Nullable String placementId, AdEventAdapter adEventAdapter) {
        loadAdWithRetryCallback(appContext, placementId, adEventAdapter, 3);
    }

    /**
     * Loads a native ad and, when it fails, an interstitial from the fallback ad id.
     */
    public void loadAdWithRetryCallback(Context appContext, @Nullable String placementId, AdEventAdapter adEventAdapter, int adChoicesPlacement) {
        // Returns without any call on the adapter when the context or adapter is null or the id is
        // empty.
        if (appContext == null || adEventAdapter == null || TextUtils.isEmpty(placementId)) {
            return;
        }
        loadNativeAdWithAdChoices(appContext, placementId, new AdCallback() {
            @Override
            public void onLoaded(Object ad) {
                adEventAdapter.onLoaded(ad);
            }

            // The adapter gets onFailed for the native attempt, and then again if the fallback
            // interstitial fails. One call can therefore report two failures, or a failure
            // followed by onLoaded. The fallback's close, open and click events are not passed on,
            // because the inner callback overrides only onLoaded and onFailed.
            @Override
            public void onFailed(String err) {
                adEventAdapter.onFailed(err);
                loadInterstitialAd(appContext, AdConfig.getFallbackAdId(), false, new AdCallback() {
                    @Override
                    public void onLoaded(Object ad) {
                        adEventAdapter.onLoaded(ad);
                    }

                    @Override
                    public void onFailed(String err) {
                        adEventAdapter.onFailed(err);
                    }
                });
            }

            @Override
            public void onImpression() {
                adEventAdapter.onImpression();
            }

            @Override
            public void onClosed() {
                adEventAdapter.onClosed();
            }

            @Override
            public void onOpened() {
                adEventAdapter.onOpened();
            }

            @Override
            public void onClicked() {
                adEventAdapter.onClicked();
            }

            @Override
            public void onStarted() {
                adEventAdapter.onStarted();
            }
        }, false, adChoicesPlacement);
    }

    /**
     * Empties every pool and then adStates. Pooled interstitials only lose their listener, while
     * native, banner and Ad Manager objects are destroyed. publisherInterstitials, rewardedAd and
     * the listener array are not touched.
     */
    public void clearAllAds() {
        if (interstitialAds != null && !interstitialAds.isEmpty()) {
            Collection<InterstitialAd> interstitialAdCollection = interstitialAds.values();
            for (InterstitialAd interstitialAd : interstitialAdCollection) {
                if (interstitialAd != null) {
                    interstitialAd.setAdListener(null);
                }
            }
            interstitialAds.clear();
        }
        if (unifiedAds != null && !unifiedAds.isEmpty()) {
            Collection<Object> unifiedAdCollection = unifiedAds.values();
            // Any value that is neither a UnifiedNativeAd nor a NativeAppInstallAd is cast to
            // NativeContentAd. The loaders put only these three types into unifiedAds.
            for (Object unifiedNativeAd : unifiedAdCollection) {
                if (unifiedNativeAd instanceof UnifiedNativeAd) {
                    ((UnifiedNativeAd) unifiedNativeAd).destroy();
                } else if (unifiedNativeAd instanceof NativeAppInstallAd) {
                    ((NativeAppInstallAd) unifiedNativeAd).destroy();
                } else {
                    ((NativeContentAd) unifiedNativeAd).destroy();
                }
            }
            unifiedAds.clear();
        }
        if (nativeBannerAds != null && !nativeBannerAds.isEmpty()) {
            Collection<NativeBannerAd> nativeBannerAdCollection = nativeBannerAds.values();
            for (NativeBannerAd nativeBannerAd : nativeBannerAdCollection) {
                if (nativeBannerAd != null) {
                    nativeBannerAd.destroy();
                }
            }
            nativeBannerAds.clear();
        }
        if (bannerAds != null && !bannerAds.isEmpty()) {
            Collection<AdView> adViewCollection = bannerAds.values();
            for (AdView adView : adViewCollection) {
                if (adView != null) {
                    adView.destroy();
                }
            }
            bannerAds.clear();
        }
        if (nativeAds != null && !nativeAds.isEmpty()) {
            Collection<NativeAd> nativeAdCollection = nativeAds.values();
            for (NativeAd nativeAd : nativeAdCollection) {
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
            }
            nativeAds.clear();
        }
        // Before the views are destroyed, an event records whether the fixed banner key is
        // present, as "1" or "0".
        if (publisherBanners != null && !publisherBanners.isEmpty()) {
            boolean hasValue = publisherBanners.containsKey("/YOUR_NETWORK_CODE/YOUR_AD_UNIT/launcher_folder_banner");
            Bundle bundle = new Bundle();
            bundle.putString("CONTAIN_KEY", hasValue ? "1" : "0");
            EventTracker.logEvent(AdsManager.getContext(), "AD", "ADX", "CLEAR_MAP", bundle);

            Collection<PublisherAdView> adViewCollection = publisherBanners.values();
            for (PublisherAdView publisherAdView : adViewCollection) {
                if (publisherAdView != null) {
                    publisherAdView.destroy();
                }
            }
            publisherBanners.clear();
        }
        if (pendingBanners != null && !pendingBanners.isEmpty()) {
            Collection<PublisherAdView> adViewCollection = pendingBanners.values();
            for (PublisherAdView publisherAdView : adViewCollection) {
                if (publisherAdView != null) {
                    publisherAdView.destroy();
                }
            }
            pendingBanners.clear();
        }
        // Clearing the states makes every key free to load again. A request already sent can still
        // store its ad later if ads are enabled when its callback runs.
        synchronized (LOCK) {
            adStates.clear();
        }
    }

    /**
     * Turns AdCallback events into calls on the lifecycle listener and adds one log line per
     * event. Real-time events are sent only for clicks and impressions, and the loaded ad object
     * is not passed on.
     */
    public AdCallback createAnalyticsCallback(AdLifecycleListener adEventListener, String adUnitId, String placement) {
        return new AdCallback() {
            @Override
            public void onClosed() {
                super.onClosed();
                adEventListener.onAdClosed();
                AdEventLogger.log(TAG, "on ad closed: " + adUnitId);
            }

            @Override
            public void onClicked() {
                super.onClicked();
                adEventListener.onAdClicked();
                EventTracker.logEventRealTime(AdsManager.getContext(), "ad", placement,
                        "click", null);
                AdEventLogger.log(TAG, "on ad clicked: " + adUnitId);
            }

            @Override
            public void onFailed(String message) {
                super.onFailed(message);
                adEventListener.onAdFailed(message);
                AdEventLogger.log(TAG, "on ad failed: " + adUnitId);
            }

            @Override
            public void onImpression() {
                super.onImpression();
                adEventListener.onAdImpression();
                EventTracker.logEventRealTime(AdsManager.getContext(), "ad", placement,
                        "show", null);
                AdEventLogger.log(TAG, "on ad impression: " + adUnitId);
            }

            @Override
            public void onLoaded(Object ad) {
                super.onLoaded(ad);
                adEventListener.onAdLoaded();
                AdEventLogger.log(TAG, "on ad loaded: " + adUnitId);
            }

            @Override
            public void onOpened() {
                super.onOpened();
                adEventListener.onAdOpened();
                AdEventLogger.log(TAG, "on ad opened: " + adUnitId);
            }

            @Override
            public void onStarted() {
                super.onStarted();
                adEventListener.onAdStarted();
                AdEventLogger.log(TAG, "on ad start: " + adUnitId);
            }
        };
    }

    @Override
    public void onEntryRemoved(String key, Object value, Map map) {
        // An empty key is ignored, so its value is neither destroyed nor reported.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // Every expired entry is destroyed, whether or not a listener is registered for it; only
        // the listener under the key's hash (or the global one with alwaysDeliver) is told.
        // The destroy task works on views and ad objects, so it runs on the main thread: inline
        // when already there, else posted to mainHandler.
        AdDestroyTask adDestroyTask = new AdDestroyTask(this, key, value, map);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // it is already on the UI thread.
            adDestroyTask.run();
        } else {
            mainHandler.post(adDestroyTask);
        }
    }

    /**
     * Listeners are keyed by String.hashCode, so a second id with the same hash replaces the
     * first. A null listener still stores a non-null WeakReference, so when the ad expires no one
     * is told.
     */
    public boolean registerListener(@Nullable String placementId, @Nullable AdEventListener listener) {
        synchronized (listeners) {
            if (TextUtils.isEmpty(placementId)) {
                return false;
            }
            int hash = placementId.hashCode();
            listeners.put(hash, new WeakReference<>(listener));
        }
        return true;
    }

    /**
     * The constructor builds every pool as an ExpiringMap, so each instanceof test passes. The
     * casts are needed only because the fields are declared as ConcurrentHashMap.
     */
    public void updateExpiry(long expiryMillis) {
        if (this.bannerAds instanceof ExpiringMap) {
            ((ExpiringMap<String, AdView>) this.bannerAds).setExpiry(expiryMillis);
        }
        if (this.nativeBannerAds instanceof ExpiringMap) {
            ((ExpiringMap<String, NativeBannerAd>) this.nativeBannerAds).setExpiry(expiryMillis);
        }
        if (this.nativeAds instanceof ExpiringMap) {
            ((ExpiringMap<String, NativeAd>) this.nativeAds).setExpiry(expiryMillis);
        }
        if (this.unifiedAds instanceof ExpiringMap) {
            ((ExpiringMap<String, Object>) this.unifiedAds).setExpiry(expiryMillis);
        }
        if (this.interstitialAds instanceof ExpiringMap) {
            ((ExpiringMap<String, InterstitialAd>) this.interstitialAds).setExpiry(expiryMillis);
        }
        if (this.publisherBanners instanceof ExpiringMap) {
            ((ExpiringMap<String, PublisherAdView>) this.publisherBanners).setExpiry(expiryMillis);
        }
        if (this.pendingBanners instanceof ExpiringMap) {
            ((ExpiringMap<String, PublisherAdView>) this.pendingBanners).setExpiry(expiryMillis);
        }
        if (this.publisherInterstitials instanceof ExpiringMap) {
            ((ExpiringMap<String, PublisherInterstitialAd>) this.publisherInterstitials).setExpiry(expiryMillis);
        }
    }

    /**
     * Called on the worker thread with the key and the object that was just destroyed.
     */
    public interface AdEventListener {
        void onEvent(String placementId, Object ad);
    }

    /**
     * A class with empty methods rather than an interface, so callers override only the events
     * they need. In the Ad Manager loaders, onStarted also stands for the user leaving the app.
     */
    public static class AdCallback {
        public void onLoaded(Object ad) {
        }

        public void onFailed(String message) {
        }

        public void onImpression() {
        }

        public void onClosed() {
        }

        public void onOpened() {
        }

        public void onClicked() {
        }

        public void onStarted() {
        }
    }

    /**
     * The name the loaders' callbacks use for AdCallback.
     */
    public static class NetworkCallback extends AdCallback {
    }

    /**
     * Has the same methods as AdCallback but is not related to it by type. That is why
     * loadAdWithRetryCallback wraps it in an AdCallback that forwards each event.
     */
    public static class AdEventAdapter {
        public void onLoaded(Object ad) {
        }

        public void onFailed(String message) {
        }

        public void onImpression() {
        }

        public void onClosed() {
        }

        public void onOpened() {
        }

        public void onClicked() {
        }

        public void onStarted() {
        }
    }

    /**
     * Close to hasPublisherBanner, but it rejects an empty key first and tests containsKey rather
     * than a non-null value. Neither method looks at pendingBanners.
     */
    public boolean isPublisherBannerReady(@NonNull String key) {
        return AdConfig.isAdsEnabled() && !TextUtils.isEmpty(key) && !AdConfig.isBlocked()
                && (publisherBanners != null && publisherBanners.containsKey(key));
    }

    public boolean hasPublisherBanner(@NonNull String key) {
        return hasLoadedAd(key, publisherBanners);
    }

    /**
     * Always sets the show-brand extra to true.
     */
    public boolean startAdActivity(Context context, String placementId, Intent intent) {
        if (!AdConfig.isAdsEnabled()) {
            return false;
        }
        return startAdActivityWithBrand(context, placementId, intent, true);
    }

    /**
     * Starts the ad activity when a native ad is kept for the id, else shows the fallback interstitial.
     */
    public boolean startAdActivityWithBrand(Context context, String placementId, Intent intent, boolean showBrand) {
        if (!AdConfig.isAdsEnabled()) {
            return false;
        }
        // When blocked, the primary interstitial is shown if it is ready, but false is returned
        // either way.
        if (AdConfig.isBlocked()) {
            showInterstitial(AdConfig.getPrimaryAdId());
            return false;
        }
        if (context == null || TextUtils.isEmpty(placementId) || intent == null) {
            return false;
        }
        boolean deliverResult = false;
        // A pooled ad of either native kind is enough. It stays in its pool; this method only
        // starts the activity.
        if ((unifiedAds.containsKey(placementId) && unifiedAds.get(placementId) != null) || (nativeAds.containsKey(placementId) && nativeAds.get(placementId) != null)) {
            intent.putExtra("extra_show_brand", showBrand);
            // NEW_TASK is needed because context may not be an activity, and Android requires that
            // flag to start an activity from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            deliverResult = true;
        } else {
            // With no native ad pooled, the result is whether the fallback interstitial could be
            // shown.
            deliverResult = showInterstitial(AdConfig.getFallbackAdId());
        }
        return deliverResult;
    }

    /**
     * Makes the same decision as startAdActivityWithBrand but starts the activity for a result,
     * without NEW_TASK. There is no null check on the activity.
     */
    public boolean startActivityForAdResult(@NonNull Activity activity, String placementId, Intent intent, boolean showBrand, int requestCode) {
        if (!AdConfig.isAdsEnabled()) {
            return false;
        }
        if (AdConfig.isBlocked()) {
            showInterstitial(AdConfig.getPrimaryAdId());
            return false;
        }
        if (TextUtils.isEmpty(placementId) || intent == null) {
            return false;
        }
        boolean deliverResult = false;
        if ((unifiedAds.containsKey(placementId) && unifiedAds.get(placementId) != null) || (nativeAds.containsKey(placementId) && nativeAds.get(placementId) != null)) {
            intent.putExtra("extra_show_brand", showBrand);
            activity.startActivityForResult(intent, requestCode);
            deliverResult = true;
        } else {
            deliverResult = showInterstitial(AdConfig.getFallbackAdId());
        }
        return deliverResult;
    }

    public boolean startFragmentAdForResult(@NonNull Fragment fragment, String placementId, Intent intent, boolean showBrand, int requestCode) {
        if (!AdConfig.isAdsEnabled()) {
            return false;
        }
        // A fragment that is not attached returns false before the blocked check, so no
        // interstitial is shown in that case.
        if (fragment.getActivity() == null) {
            return false;
        }
        if (AdConfig.isBlocked()) {
            showInterstitial(AdConfig.getPrimaryAdId());
            return false;
        }
        if (TextUtils.isEmpty(placementId) || intent == null) {
            return false;
        }
        boolean deliverResult = false;
        if ((unifiedAds.containsKey(placementId) && unifiedAds.get(placementId) != null) || (nativeAds.containsKey(placementId) && nativeAds.get(placementId) != null)) {
            intent.putExtra("extra_show_brand", showBrand);
            fragment.startActivityForResult(intent, requestCode);
            deliverResult = true;
        } else {
            deliverResult = showInterstitial(AdConfig.getFallbackAdId());
        }
        return deliverResult;
    }

    /**
     * Check if the interstitial Ad is ready to be displayed.
     *
     * @param placementId ID of the interstitial ad to check.
     * @return true if an interstitial ad is ready to be displayed.
     */
    public boolean isInterstitialReady(String placementId) {
        if (!AdConfig.isAdsEnabled()) {
            return false;
        }
        if (TextUtils.isEmpty(placementId)) {
            return false;
        }
        // Ready means pooled and reported as loaded by the SDK. An ad shown through
        // showInterstitial has already left the pool, so it reads as not ready.
        return (interstitialAds != null && interstitialAds.containsKey(placementId) && interstitialAds.get(placementId) != null)
                ? interstitialAds.get(placementId).isLoaded()
                : false;
    }

    /**
     * Check if the interstitial Ad is ready to be displayed.
     *
     * @param adId ID of the interstitial ad to check.
     * @return true if an interstitial ad is ready to be displayed.
     */
    public boolean isPublisherInterstitialReady(String adId) {
        // Ignores AdConfig and blocking, unlike isInterstitialReady.
        if (TextUtils.isEmpty(adId)) {
            return false;
        }
        PublisherInterstitialAd publisherInterstitialAd = publisherInterstitials.get(adId);
        if (publisherInterstitialAd == null) {
            return false;
        }
        return publisherInterstitialAd.isLoaded();
    }

    public void preloadNativeAd(Context appContext, @NonNull String placementId) {
        preloadNativeAdWithFlag(appContext, placementId, false);
    }

    /**
     * Retrieve a ready-to-use instance of the native ad.
     * <p>
     * After calling this method, this native ad will be automatically removed from the internal pool.
     *
     * @param placementId ID of the native ad to retrieve.
     * @return the loaded native ad, or null if none is kept
     */
    public NativeAd takeNativeAd(String placementId) {
        // Clears the key's state together with the ad. The next loadNativeAd for the id then sends
        // a new request instead of replaying LOADED with an empty pool.
        if (!AdConfig.isAdsEnabled()) {
            return null;
        }
        if (TextUtils.isEmpty(placementId) || AdConfig.isBlocked()) {
            return null;
        }
        NativeAd nativeAd = null;
        if (nativeAds != null && nativeAds.containsKey(placementId) && nativeAds.get(placementId) != null) {
            synchronized (LOCK) {
                adStates.remove(placementId);
            }
            nativeAd = nativeAds.remove(placementId);
        }
        return nativeAd;
    }

    /**
     * Loads an Audience Network native ad without a callback.
     *
     * @param appContext  The context to use.
     * @param placementId ID of the native ad to load.
     * @param autoReload  Whether to load the next ad once this one is shown.
     */
    public synchronized void preloadNativeAdSync(Context appContext, String placementId, boolean autoReload) {
        // The synchronized keyword only orders callers of this method on the engine; the load
        // itself finishes later in SDK callbacks.
        if (TextUtils.isEmpty(placementId) || appContext == null) {
            return;
        }
        loadNativeAd(appContext, placementId, null, autoReload);
    }

    /**
     * Same take pattern as takeNativeAd, for the native banner pool. Null is returned when ads are
     * off, the config is blocked or nothing is pooled.
     */
    public NativeBannerAd takeNativeBannerAd(String placementId) {
        if (!AdConfig.isAdsEnabled()) {
            return null;
        }
        if (TextUtils.isEmpty(placementId) || AdConfig.isBlocked()) {
            return null;
        }
        NativeBannerAd nativeBannerAd = null;
        if (nativeBannerAds != null && nativeBannerAds.containsKey(placementId) && nativeBannerAds.get(placementId) != null) {
            synchronized (LOCK) {
                adStates.remove(placementId);
            }
            nativeBannerAd = nativeBannerAds.remove(placementId);
        }
        return nativeBannerAd;
    }

    /**
     * Same take pattern for Audience Network banner views. Once the view is taken, the engine no
     * longer destroys it, because it has left bannerAds.
     */
    public AdView takeBannerAd(String placementId) {
        if (!AdConfig.isAdsEnabled()) {
            return null;
        }
        if (TextUtils.isEmpty(placementId) || AdConfig.isBlocked()) {
            return null;
        }
        AdView adView = null;
        if (bannerAds != null && bannerAds.containsKey(placementId) && bannerAds.get(placementId) != null) {
            synchronized (LOCK) {
                adStates.remove(placementId);
            }
            adView = bannerAds.remove(placementId);
        }
        return adView;
    }

    /**
     * Loads through an AdLoader with no callback, so the result shows only in unifiedAds and
     * adStates. Unlike the loaders that take a flag, this one does not let hasSubPlacement bypass
     * the enabled check.
     */
    public void preloadNativeAdWithFlag(Context appContext, @NonNull String placementId, boolean hasSubPlacement) {
        if (!AdConfig.isAdsEnabled()) {
            clearAllAds();
            return;
        }
        if (appContext == null || TextUtils.isEmpty(placementId)) {
            Log.e(TAG, "preLoadInterstitialAd: " + placementId);
            return;
        }
        // Reads and claims the key in one locked block, so only one caller sends the request for a
        // free key.
        synchronized (LOCK) {
            LoadState adState = adStates.get(placementId);
            if (adState != null) {
                // Either state means a request is out or an ad is pooled, so the method returns,
                // and there is no callback to tell.
                switch (adState) {
                    case LOADING:
                    case LOADED:
                        return;
                }
            } else {
                adStates.put(placementId, LoadState.LOADING);
            }
        }
        AdLoader.Builder builder = new AdLoader.Builder(appContext, placementId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        if (!AdConfig.isAdsEnabled()) {
                            clearAllAds();
                            return;
                        }
                        // Each of the three formats is stored in unifiedAds under the same id and
                        // marks the key LOADED.
                        unifiedAds.put(placementId, unifiedNativeAd);
                        synchronized (LOCK) {
                            adStates.put(placementId, LoadState.LOADED);
                        }
                    }
                })
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        if (!AdConfig.isAdsEnabled()) {
                            clearAllAds();
                            return;
                        }
                        unifiedAds.put(placementId, ad);
                        synchronized (LOCK) {
                            adStates.put(placementId, LoadState.LOADED);
                        }
                    }
                }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        if (!AdConfig.isAdsEnabled()) {
                            clearAllAds();
                            return;
                        }
                        unifiedAds.put(placementId, ad);
                        synchronized (LOCK) {
                            adStates.put(placementId, LoadState.LOADED);
                        }
                    }
                });
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(TAG, "preload onAdFailedToLoad! errorCode:: " + errorCode + " ");
                synchronized (LOCK) {
                    adStates.remove(placementId);
                }
                if (AdConfig.isDebugLogging()) {
                    AdLog.logError("nt" + placementId);
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.e(TAG, "AdColose");
                preloadNativeAdWithFlag(appContext, placementId, hasSubPlacement);
            }

            public void onAdLoaded() {
                Log.e(TAG, "onAdLoaded");
            }

        };
        // AdChoices is fixed to the bottom-left corner here, unlike loadNativeAdWithOptions, which
        // takes the placement as an argument.
        NativeAdOptions nativeAdOptions =
                new NativeAdOptions.Builder()
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_BOTTOM_LEFT)
                        .build();
        builder.withAdListener(adListener).withNativeAdOptions(nativeAdOptions);
        // This method's flag fills loadAdRequest's isNativeBannerAd parameter, so true adds the
        // Audience Network native-banner extras, while the sub-placement argument is false.
        loadAdRequest(builder, false, hasSubPlacement, NetworkEngine.newLoadLogger(placementId));
    }


    public Object takeUnifiedAd(String placementId) {
        return takeUnifiedAdWithFlag(placementId, false);
    }

    /**
     * hasSubPlacement lets the take go through when ads are disabled. A blocked config or an empty
     * id still returns null.
     */
    public Object takeUnifiedAdWithFlag(String placementId, boolean hasSubPlacement) {
        if (!(AdConfig.isAdsEnabled() || hasSubPlacement)) {
            return null;
        }
        if (TextUtils.isEmpty(placementId) || AdConfig.isBlocked()) {
            return null;
        }
        Object nativeAd = null;
        if (unifiedAds != null && unifiedAds.containsKey(placementId) && unifiedAds.get(placementId) != null) {
            synchronized (LOCK) {
                adStates.remove(placementId);
            }
            nativeAd = unifiedAds.remove(placementId);
        }
        return nativeAd;
    }

    public void setGlobalListener(boolean alwaysDeliver, @Nullable AdEventListener listener) {
        // With alwaysDeliver, every expired entry is reported to this global listener instead of
        // to per-key listeners.
        this.alwaysDeliver = alwaysDeliver;
        globalListener = new WeakReference<>(listener);
    }

    /**
     * Removes by hash, so it also removes a listener registered for another id with the same hash.
     */
    public void removeListener(@Nullable String placementId) {
        if (!TextUtils.isEmpty(placementId)) {
            int hash = placementId.hashCode();
            synchronized (listeners) {
                listeners.remove(hash);
            }
        }
    }

    /**
     * Unlike hasState, this reads without LOCK and ignores AdConfig; null means the key has no
     * state.
     */
    public LoadState getAdState(String placementId) {
        return adStates.get(placementId);
    }

    @Nullable
    public PublisherAdView takePublisherBanner(@NonNull String key) {
        if (!AdConfig.isAdsEnabled()) {
            return null;
        }
        if (TextUtils.isEmpty(key) || AdConfig.isBlocked()) {
            return null;
        }
        // For the fixed banner key, an event records whether the key is present right before
        // removal.
        if (publisherBanners != null && publisherBanners.containsKey(key) && publisherBanners.get(key) != null) {
            synchronized (LOCK) {
                adStates.remove(key);
            }
            if (TextUtils.equals(key, "/YOUR_NETWORK_CODE/YOUR_AD_UNIT/launcher_folder_banner")) {
                boolean hasValue = publisherBanners.containsKey(key);
                Bundle bundle = new Bundle();
                bundle.putString("CONTAIN_KEY", hasValue ? "1" : "0");
                EventTracker.logEvent(AdsManager.getContext(), "AD", "ADX", "REMOVE_FROM_MAP", bundle);
            }
            // The view leaves the pool and goes to the caller, so the engine no longer destroys it
            // on clear or on removal.
            return publisherBanners.remove(key);
        }
        return null;
    }

    /**
     * Inflates a layout for the ad's concrete type, fills in the headline, call to action and
     * body, and binds the ad. Any exception is printed and null is returned, and so is an ad of
     * any other type.
     */
    public View createAdView(Context context, Object ad) {
        try {
            if (ad instanceof UnifiedNativeAd) {
                // The inflate call gets no parent, so the returned root is the inflated view
                // itself.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.
                        from(context).inflate(R.layout.mad_splash_ad_admob_app_unified_ad_view, null, false);
                TextView adHeadline = (TextView) adView.findViewById(R.id.nativeAdTitle);
                ImageView adIcon = (ImageView) adView.findViewById(R.id.nativeAdIcon);
                TextView adCTA = (TextView) adView.findViewById(R.id.nativeAdCallToAction);
                TextView adBody = (TextView) adView.findViewById(R.id.nativeAdBody);
                com.google.android.gms.ads.formats.MediaView mediaView = (com.google.android.gms.ads.formats.MediaView) adView.findViewById(R.id.nativeAdMedia);
                com.google.android.gms.ads.formats.NativeAd.Image icon = ((UnifiedNativeAd) ad).getIcon();
                if (icon != null) {
                    if (adIcon != null) {
                        adIcon.setImageDrawable(icon.getDrawable());
                    }
                }
                // The headline, call-to-action and body views are used without null checks. A
                // layout that lacks one of them throws, which lands in the catch and returns null.
                adHeadline.setText(((UnifiedNativeAd) ad).getHeadline());
                adCTA.setText(((UnifiedNativeAd) ad).getCallToAction());
                adBody.setText(((UnifiedNativeAd) ad).getBody());
                ViewUtils.setClickable(adCTA, true);
                adView.setHeadlineView(adHeadline);
                adView.setIconView(adIcon);
                adView.setCallToActionView(adCTA);
                adView.setBodyView(adBody);
                adView.setMediaView(mediaView);
                // setNativeAd comes after the asset views are set, so the SDK sees them when it
                // binds the ad.
                adView.setNativeAd(((UnifiedNativeAd) ad));

                return adView;
            } else if (ad instanceof NativeAppInstallAd) {
                NativeAppInstallAdView adView = (NativeAppInstallAdView) LayoutInflater.from(context)
                        .inflate(R.layout.mad_splash_ad_admob_app_install_ad_view, null, false);
                TextView adHeadline = (TextView) adView.findViewById(R.id.nativeAdTitle);
                ImageView adIcon = (ImageView) adView.findViewById(R.id.nativeAdIcon);
                TextView adCTA = (TextView) adView.findViewById(R.id.nativeAdCallToAction);
                TextView adBody = (TextView) adView.findViewById(R.id.nativeAdBody);
                com.google.android.gms.ads.formats.MediaView mediaView = (com.google.android.gms.ads.formats.MediaView) adView.findViewById(R.id.nativeAdMedia);
                com.google.android.gms.ads.formats.NativeAd.Image icon = ((NativeAppInstallAd) ad).getIcon();
                if (icon != null) {
                    if (adIcon != null) {
                        adIcon.setImageDrawable(icon.getDrawable());
                    }
                }
                adHeadline.setText(((NativeAppInstallAd) ad).getHeadline());
                adCTA.setText(((NativeAppInstallAd) ad).getCallToAction());
                adBody.setText(((NativeAppInstallAd) ad).getBody());
                ViewUtils.setClickable(adCTA, true);
                adView.setHeadlineView(adHeadline);
                adView.setIconView(adIcon);
                adView.setCallToActionView(adCTA);
                adView.setBodyView(adBody);
                adView.setMediaView(mediaView);
                adView.setNativeAd(((NativeAppInstallAd) ad));

                return adView;
            } else if (ad instanceof NativeContentAd) {
                NativeContentAdView adView = (NativeContentAdView) LayoutInflater.from(context).
                        inflate(R.layout.mad_splash_ad_admob_app_content_ad_view, null, false);

                TextView adHeadline = (TextView) adView.findViewById(R.id.nativeAdTitle);
                // Content ads have a logo instead of an icon. The logo goes into the same icon
                // view and is registered with setLogoView.
                ImageView adLogo = (ImageView) adView.findViewById(R.id.nativeAdIcon);
                com.google.android.gms.ads.formats.NativeAd.Image icon = ((NativeContentAd) ad).getLogo();
                TextView adCTA = (TextView) adView.findViewById(R.id.nativeAdCallToAction);
                TextView adBody = (TextView) adView.findViewById(R.id.nativeAdBody);
                com.google.android.gms.ads.formats.MediaView mediaView = (com.google.android.gms.ads.formats.MediaView) adView.findViewById(R.id.nativeAdMedia);
                if (icon != null) {
                    if (adLogo != null) {
                        adLogo.setImageDrawable(icon.getDrawable());
                    }
                }
                adHeadline.setText(((NativeContentAd) ad).getHeadline());
                adCTA.setText(((NativeContentAd) ad).getCallToAction());
                adBody.setText(((NativeContentAd) ad).getBody());
                ViewUtils.setClickable(adCTA, true);
                adView.setHeadlineView(adHeadline);
                adView.setLogoView(adLogo);
                adView.setCallToActionView(adCTA);
                adView.setBodyView(adBody);
                adView.setMediaView(mediaView);
                adView.setNativeAd(((NativeContentAd) ad));
                return adView;
            } else if (ad instanceof NativeAd) {
                // The Audience Network ad is bound through registerViewForInteraction rather than
                // setNativeAd, and the SDK fills the icon MediaView itself.
                com.facebook.ads.NativeAdLayout adLayout = (com.facebook.ads.NativeAdLayout) LayoutInflater.
                        from(context).inflate(R.layout.mad_splash_ad_fb_native_ad_view, null, false);
                TextView adHeadline = (TextView) adLayout.findViewById(R.id.nativeAdTitle);
                MediaView adIcon = (MediaView) adLayout.findViewById(R.id.nativeAdIcon);
                TextView adCTA = (TextView) adLayout.findViewById(R.id.nativeAdCallToAction);
                TextView adBody = (TextView) adLayout.findViewById(R.id.nativeAdBody);
                MediaView adMedia = (MediaView) adLayout.findViewById(R.id.nativeAdMedia);

                ((NativeAd) ad).getAdIcon();

                adHeadline.setText(((NativeAd) ad).getAdvertiserName());
                adCTA.setText(((NativeAd) ad).getAdCallToAction());
                adBody.setText(((NativeAd) ad).getAdBodyText());
                ViewUtils.setClickable(adCTA, true);

                // Register the title, the CTA button and the icon to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                // The headline, call to action and icon become click targets, and the media view
                // is passed separately.
                clickableViews.add(adHeadline);
                clickableViews.add(adCTA);
                clickableViews.add(adIcon);
                ((NativeAd) ad).registerViewForInteraction(adLayout, adMedia, adIcon, clickableViews);
                return adLayout;
            }
        } catch (Exception e) {
            // Failures are printed, and the method falls through to return null.
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Forwards the single size as a one-element varargs array.
     */
    @Deprecated
    public void loadBanner(@NonNull final Context context, @NonNull final String key,
                           @NonNull final AdSize adSize, @NonNull final AdCallback callback, @NonNull final String trace) {
        loadBannerWithSizes(context, key, callback, trace, adSize);
    }

    /**
     * Loads an Ad Manager banner. The view waits in pendingBanners while its request is out, then
     * moves to publisherBanners with the key marked LOADED. A key that is already LOADING returns
     * with no callback, and a LOADED key replays onLoaded with the pooled view.
     */
    public void loadBannerWithSizes(@NonNull final Context context, @NonNull final String key,
                                    @NonNull final AdCallback callback, @NonNull final String trace, @NonNull final AdSize... adSizes) {
        if (!AdConfig.isAdsEnabled()) {
            clearAllAds();
            callback.onFailed("Ad Not Enabled");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            callback.onFailed("AdUnitId is null, adUnitId: " + key);
            return;
        }
        LoadState currentLoadState;
        // The get and the put happen in one locked block, so only one caller claims a free key.
        synchronized (LOCK) {
            currentLoadState = adStates.get(key);
            if (currentLoadState == null) {
                adStates.put(key, LoadState.LOADING);
            }
        }
        if (currentLoadState != null) {
            switch (currentLoadState) {
                case LOADING:
                    break;
                case LOADED:
                    callback.onLoaded(publisherBanners.get(key));
                    break;
            }
            return;
        }

        // The view is pending before any listener or request is set, so clearAllAds can destroy it
        // even mid-request.
        final PublisherAdView publisherAdView = new PublisherAdView(context);
        pendingBanners.put(key, publisherAdView);
        publisherAdView.setAdSizes(adSizes);
        publisherAdView.setAdUnitId(key);
        publisherAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                callback.onClosed();
            }

            public void onAdFailedToLoad(int errorCode) {
                // For the fixed banner key, each outcome is logged with RESULT "1" or "0".
                if (TextUtils.equals(key, "/YOUR_NETWORK_CODE/YOUR_AD_UNIT/launcher_folder_banner")) {

                    Bundle bundle = new Bundle();
                    bundle.putString("RESULT", "0");
                    EventTracker.logEvent(AdsManager.getContext(), "AD", "ADX", "FINISH_LOADING", bundle);
                }
                // The state is cleared only while the pending view exists. If clearAllAds already
                // emptied pendingBanners, it cleared adStates too.
                if (pendingBanners.get(key) != null) {
                    synchronized (LOCK) {
                        adStates.remove(key);
                    }
                    pendingBanners.remove(key);
                }
                callback.onFailed("Error code: " + errorCode);
            }

            public void onAdLoaded() {
                if (TextUtils.equals(key, "/YOUR_NETWORK_CODE/YOUR_AD_UNIT/launcher_folder_banner")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("RESULT", "1");
                    EventTracker.logEvent(AdsManager.getContext(), "AD", "ADX", "FINISH_LOADING", bundle);
                }
                if (!AdConfig.isAdsEnabled()) {
                    clearAllAds();
                    callback.onFailed("Ad Not Enabled");
                    return;
                }
                // The removal also acts as a guard. If the pending view is already gone, nothing
                // is pooled and onLoaded is not called.
                final PublisherAdView loadedAdView = pendingBanners.remove(key);
                if (loadedAdView != null) {
                    if (TextUtils.equals(key, "/YOUR_NETWORK_CODE/YOUR_AD_UNIT/launcher_folder_banner")) {
                        boolean isContainKey = publisherBanners.containsKey(key);

                        Bundle bundle = new Bundle();
                        bundle.putString("CONTAIN_KEY", isContainKey ? "1" : "0");
                        EventTracker.logEvent(AdsManager.getContext(), "AD", "ADX", "PUT_TO_MAP", bundle);
                    }
                    publisherBanners.put(key, loadedAdView);
                    synchronized (LOCK) {
                        adStates.put(key, LoadState.LOADED);
                    }
                    callback.onLoaded(publisherAdView);
                }
            }

            public void onAdOpened() {
                callback.onOpened();
            }

            // Leaving the app is reported as onStarted.
            @Override
            public void onAdLeftApplication() {
                callback.onStarted();
            }

            @Override
            public void onAdImpression() {
                callback.onImpression();
            }

            @Override
            public void onAdClicked() {
                callback.onClicked();
            }
        });
        publisherAdView.loadAd(new PublisherAdRequest.Builder().build());
        // The request is logged after loadAd, with trace recorded as the reason, and only for the
        // fixed banner key.
        if (TextUtils.equals(key, "/YOUR_NETWORK_CODE/YOUR_AD_UNIT/launcher_folder_banner")) {
            Bundle bundle = new Bundle();
            bundle.putString("REASON", trace);
            EventTracker.logEvent(AdsManager.getContext(), "AD", "ADX", "REQUEST_LOAD_AD", bundle);
        }
    }

    /**
     * Sends a plain request with no extras and no logger. It returns false and clears every pool
     * when ads are disabled.
     */
    public boolean loadAdWithBuilder(@NonNull AdLoader.Builder loaderBuilder) {
        return loadAdRequest(loaderBuilder, false, false, null);
    }

    /**
     * hasSubPlacement bypasses the enabled check, and isNativeBannerAd adds the FacebookAdapter
     * native-banner extras. The return value only says whether a request was sent; results arrive
     * through the builder's listeners.
     */
    public boolean loadAdRequest(@NonNull AdLoader.Builder loaderBuilder, boolean hasSubPlacement, boolean isNativeBannerAd, LoadLogger loadLogger) {
        if (!(hasSubPlacement || AdConfig.isAdsEnabled())) {
            clearAllAds();
            return false;
        }
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        if (isNativeBannerAd) {
            adRequestBuilder.addNetworkExtrasBundle(
                    FacebookAdapter.class,
                    new FacebookExtras().setNativeBanner(true).build());
        }
        loaderBuilder.build().loadAd(adRequestBuilder.build());
        if (loadLogger != null) {
            loadLogger.onRequest();
        }
        return true;
    }

    /**
     * Also serves as the auto-reload path after an impression, where it is called with a null
     * callback and AdChoices placement 3.
     */
    public void loadNativeAdWithCallback(Context context, String placementId, AdCallback callback, boolean autoReload) {
        loadNativeAdWithAdChoices(context, placementId, callback, autoReload, 3);
    }

    /**
     * Loads a native ad with the given AdChoices placement.
     */
    public void loadNativeAdWithAdChoices(final Context appContext, String primaryId, final AdCallback callback,
                                final boolean autoReload, int adChoicesPlacement) {
        // adChoicesPlacement is passed on unchanged. The sub-placement flag and the
        // native-banner extras are both off.
        loadNativeAdWithOptions(appContext, primaryId, callback, autoReload, adChoicesPlacement, false, false);
    }

    /**
     * Loads a Google native ad in any of three formats into unifiedAds. A free key is marked
     * LOADING under LOCK. A LOADING key returns silently, and a LOADED key replays onLoaded with
     * the pooled ad.
     */
    public void loadNativeAdWithOptions(final Context appContext, final String placementId,
                                        final AdCallback callback, final boolean autoReload,
                                        final int adChoicesPlacement, final boolean hasSubPlacement,
                                        final boolean isNativeUnifiedAd) {
        if (!(hasSubPlacement || AdConfig.isAdsEnabled())) {
            clearAllAds();
            if (callback != null) {
                callback.onFailed("Ad Not Enabled");
            }
            return;
        }
        if (appContext == null || TextUtils.isEmpty(placementId)) {

            if (callback != null) {
                callback.onFailed("context is null or admob_ad_unit_id is't exist");
            }
            return;
        }
        // The state is read and claimed in one locked block, then acted on outside the lock, so
        // callbacks never run while LOCK is held.
        LoadState adState;
        synchronized (LOCK) {
            adState = adStates.get(placementId);
            if (adState == null) {
                adStates.put(placementId, LoadState.LOADING);
            }
        }
        if (adState != null) {
            switch (adState) {
                case LOADED:
                    if (callback != null) {
                        callback.onLoaded(unifiedAds.get(placementId));
                    }
                    break;
                default:
                    break;
            }
            return;
        }
        AdLoader.Builder builder = new AdLoader.Builder(appContext.getApplicationContext(), placementId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The enabled check runs again because the setting can change while the
                        // request is out. A disabled setting clears the pools instead of storing
                        // the ad.
                        if (!(hasSubPlacement || AdConfig.isAdsEnabled())) {
                            clearAllAds();
                            if (callback != null) {
                                callback.onFailed("Ad Not Enabled");
                            }
                            return;
                        }
                        unifiedAds.put(placementId, unifiedNativeAd);
                        synchronized (LOCK) {
                            adStates.put(placementId, LoadState.LOADED);
                        }
                        if (callback != null) {
                            callback.onLoaded(unifiedNativeAd);
                        }
                    }
                })
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        if (!(hasSubPlacement || AdConfig.isAdsEnabled())) {
                            clearAllAds();
                            if (callback != null) {
                                callback.onFailed("Ad Not Enabled");
                            }
                            return;
                        }
                        unifiedAds.put(placementId, ad);
                        synchronized (LOCK) {
                            adStates.put(placementId, LoadState.LOADED);
                        }
                        if (callback != null) {
                            callback.onLoaded(ad);
                        }
                    }
                }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        if (!(hasSubPlacement || AdConfig.isAdsEnabled())) {
                            clearAllAds();
                            if (callback != null) {
                                callback.onFailed("Ad Not Enabled");
                            }
                            return;
                        }
                        unifiedAds.put(placementId, ad);
                        synchronized (LOCK) {
                            adStates.put(placementId, LoadState.LOADED);
                        }
                        if (callback != null) {
                            callback.onLoaded(ad);
                        }
                    }
                });

        AdListener adListener = new AdListener() {

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if (callback != null) {
                    callback.onClicked();
                }
            }

            // Removing the state makes the key free again, so the next call sends a new request.
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                synchronized (LOCK) {
                    adStates.remove(placementId);
                }
                if (callback != null) {
                    callback.onFailed("admob has Failed, errorCode: " + errorCode);
                }
                if (AdConfig.isDebugLogging()) {
                    AdLog.logError("nt " + placementId);
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (callback != null) {
                    callback.onClosed();
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                if (callback != null) {
                    callback.onImpression();
                }
                // With autoReload, each impression starts a new load with no callback. That load
                // returns early while the key still has a state, so a request goes out only after
                // the shown ad was taken and its state cleared.
                if (autoReload) {
                    loadNativeAdWithCallback(appContext, placementId, null, autoReload);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if (callback != null) {
                    callback.onOpened();
                }
            }

        };
        // Video starts muted, only one image is requested, and the caller's AdChoices placement is
        // used.
        NativeAdOptions nativeAdOptions =
                new NativeAdOptions.Builder()
                        .setRequestMultipleImages(false)
                        .setVideoOptions(new VideoOptions.Builder()
                                .setStartMuted(true)
                                .build())
                        .setAdChoicesPlacement(adChoicesPlacement)
                        .build();
        builder.withAdListener(adListener).withNativeAdOptions(nativeAdOptions).build();
        // isNativeUnifiedAd fills loadAdRequest's isNativeBannerAd parameter, so true adds the
        // Audience Network native-banner extras.
        loadAdRequest(builder, hasSubPlacement, isNativeUnifiedAd, NetworkEngine.newLoadLogger(placementId));
    }

    /**
     * The Audience Network counterpart of loadNativeAdWithOptions, with the same state steps,
     * pooled in nativeAds. onLoaded receives the SDK's Ad argument, while the pool keeps the local
     * nativeAd.
     */
    public void loadNativeAd(final Context context, final String placementId, final AdCallback callback,
                             final boolean autoReload) {
        if (!AdConfig.isAdsEnabled()) {
            clearAllAds();
            if (callback != null) {
                callback.onFailed("Ad Not Enabled");
            }
            return;
        }
        if (context == null || TextUtils.isEmpty(placementId)) {
            if (callback != null) {
                callback.onFailed("context is null or placement_id is't exist");
            }
            return;
        }
        LoadState adState;
        synchronized (LOCK) {
            adState = adStates.get(placementId);
            if (adState == null) {
                adStates.put(placementId, LoadState.LOADING);
            }
        }
        if (adState != null) {
            switch (adState) {
                case LOADED:
                    if (callback != null) {
                        callback.onLoaded(nativeAds.get(placementId));
                    }
                    break;
                default:
                    break;
            }
            return;
        }

        // Each call that claims the key creates a new NativeAd. It reaches the pool only from
        // onAdLoaded.
        final NativeAd nativeAd = new NativeAd(context, placementId);

        NativeAdListener adListener = new NativeAdListener() {

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                synchronized (LOCK) {
                    adStates.remove(placementId);
                }
                if (callback != null) {
                    callback.onFailed("admob has Failed, errorCode: " + adError.getErrorMessage());
                }
                if (AdConfig.isDebugLogging()) {
                    AdLog.logError("nt " + placementId);
                }
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                if (!AdConfig.isAdsEnabled()) {
                    clearAllAds();
                    if (callback != null) {
                        callback.onFailed("Ad Not Enabled");
                    }
                    return;
                }
                // The ad is pooled before LOADED is set, so a reader that sees LOADED finds the ad
                // in nativeAds.
                nativeAds.put(placementId, nativeAd);
                synchronized (LOCK) {
                    adStates.put(placementId, LoadState.LOADED);
                }
                if (callback != null) {
                    callback.onLoaded(ad);
                }
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                if (callback != null) {
                    callback.onClicked();
                }
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                if (callback != null) {
                    callback.onImpression();
                }
                // With autoReload, each logged impression starts a new load with no callback. That
                // load returns early while the key is still LOADED or LOADING.
                if (autoReload) {
                    loadNativeAd(context, placementId, null, autoReload);
                }
                if (AdConfig.isDebugLogging()) {
                    AdLog.logDebug("nt " + placementId);
                }
            }

            @Override
            public void onMediaDownloaded(com.facebook.ads.Ad ad) {

            }

        };
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .build());
        if (AdConfig.isDebugLogging()) {
            AdLog.logInfo("nt " + placementId);
        }
    }

    /**
     * Same state steps for NativeBannerAd, pooled in nativeBannerAds. Here onLoaded receives the
     * local object.
     */
    public void loadNativeBannerAd(final Context context, final String placementId, final AdCallback callback, final boolean autoReload) {
        if (!AdConfig.isAdsEnabled()) {
            clearAllAds();
            if (callback != null) {
                callback.onFailed("Ad Not Enabled");
            }
            return;
        }
        if (context == null || TextUtils.isEmpty(placementId)) {
            if (callback != null) {
                callback.onFailed("context is null or placement_id is't exist");
            }
            return;
        }
        LoadState adState;
        synchronized (LOCK) {
            adState = adStates.get(placementId);
            if (adState == null) {
                adStates.put(placementId, LoadState.LOADING);
            }
        }
        if (adState != null) {
            switch (adState) {
                case LOADED:
                    if (callback != null) {
                        callback.onLoaded(nativeBannerAds.get(placementId));
                    }
                    break;
                default:
                    break;
            }
            return;
        }
        // This is the object that bindNativeBannerView later fills into a layout, after it is
        // taken from the pool.
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(context, placementId);

        NativeAdListener adListener = new NativeAdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                synchronized (LOCK) {
                    adStates.remove(placementId);
                }
                if (callback != null) {
                    callback.onFailed("admob has Failed, errorCode: " + adError.getErrorMessage());
                }
                if (AdConfig.isDebugLogging()) {
                    AdLog.logError("nt " + placementId);
                }
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                if (!AdConfig.isAdsEnabled()) {
                    clearAllAds();
                    if (callback != null) {
                        callback.onFailed("Ad Not Enabled");
                    }
                    return;
                }
                nativeBannerAds.put(placementId, nativeBannerAd);
                synchronized (LOCK) {
                    adStates.put(placementId, LoadState.LOADED);
                }
                if (callback != null) {
                    callback.onLoaded(nativeBannerAd);
                }
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                if (callback != null) {
                    callback.onClicked();
                }
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                if (callback != null) {
                    callback.onImpression();
                }
                if (autoReload) {
                    loadNativeBannerAd(context, placementId, null, autoReload);
                }
                if (AdConfig.isDebugLogging()) {
                    AdLog.logDebug("nt " + placementId);
                }
            }

            @Override
            public void onMediaDownloaded(com.facebook.ads.Ad ad) {

            }
        };
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .build());
        if (AdConfig.isDebugLogging()) {
            AdLog.logInfo("nt " + placementId);
        }
    }

    /**
     * Same state steps for Audience Network banner views, pooled in bannerAds. The size is reused
     * for the auto reload.
     */
    public void loadBannerAdView(final Context context, final String placementId, final AdCallback callback,
                                 final com.facebook.ads.AdSize size, final boolean autoReload) {
        if (!AdConfig.isAdsEnabled()) {
            clearAllAds();
            if (callback != null) {
                callback.onFailed("Ad Not Enabled");
            }
            return;
        }
        if (context == null || TextUtils.isEmpty(placementId)) {
            if (callback != null) {
                callback.onFailed("context is null or placement_id is't exist");
            }
            return;
        }
        LoadState adState;
        synchronized (LOCK) {
            adState = adStates.get(placementId);
            if (adState == null) {
                adStates.put(placementId, LoadState.LOADING);
            }
        }
        if (adState != null) {
            switch (adState) {
                case LOADED:
                    if (callback != null) {
                        callback.onLoaded(bannerAds.get(placementId));
                    }
                    break;
                default:
                    break;
            }
            return;
        }

        // The view is created before the request and is pooled only once it has loaded.
        final com.facebook.ads.AdView adView = new AdView(context, placementId, size);

        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                synchronized (LOCK) {
                    adStates.remove(placementId);
                }
                if (callback != null) {
                    callback.onFailed("admob has Failed, errorCode: " + adError.getErrorMessage());
                }
                if (AdConfig.isDebugLogging()) {
                    AdLog.logError("nt " + placementId);
                }
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                if (!AdConfig.isAdsEnabled()) {
                    clearAllAds();
                    if (callback != null) {
                        callback.onFailed("Ad Not Enabled");
                    }
                    return;
                }
                bannerAds.put(placementId, adView);
                synchronized (LOCK) {
                    adStates.put(placementId, LoadState.LOADED);
                }
                if (callback != null) {
                    callback.onLoaded(adView);
                }
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                if (callback != null) {
                    callback.onClicked();
                }
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                if (callback != null) {
                    callback.onImpression();
                }
                // The reload reuses the same size and passes a null callback.
                if (autoReload) {
                    loadBannerAdView(context, placementId, null, size, autoReload);
                }
                if (AdConfig.isDebugLogging()) {
                    AdLog.logDebug("nt " + placementId);
                }
            }

        };
        adView.loadAd(
                adView.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .build());
        if (AdConfig.isDebugLogging()) {
            AdLog.logInfo("nt " + placementId);
        }
    }


    /**
     * Loads without the flag, so a disabled config destroys the instance instead of loading.
     */
    public void loadRewardedVideo(@NonNull Activity activity, @NonNull String adUnitId) {
        loadRewardedVideoWithFlag(activity, adUnitId, false);
    }

    /**
     * When ads are disabled and the flag is off, an existing instance is destroyed and its
     * activity record removed instead of loading. rewardedAd keeps the same reference after the
     * destroy.
     */
    public void loadRewardedVideoWithFlag(@NonNull Activity activity, @NonNull String adUnitId, boolean hasSubPlacement) {
        if (!AdConfig.isAdsEnabled() && !hasSubPlacement) {
            RewardedVideoAd rewardedVideoAd = getRewardedAd(activity, false);
            if (rewardedVideoAd != null) {
                rewardedVideoAd.destroy(activity);
                removeActivityKey(activity);
            }
            return;
        }
        RewardedVideoAd rewardedVideoAd = getRewardedAd(activity, true);
        if (rewardedVideoAd != null) {
            rewardedVideoAd.loadAd(adUnitId, new AdRequest.Builder().build());
            if (AdConfig.isDebugLogging()) {
                AdLog.logInfo("rv " + adUnitId);
                // The activity-to-id record is written only here, inside the debug branch.
                // showRewardedVideoWithFlag reads it only for its debug line.
                rememberActivityKey(activity, adUnitId);
            }
        }
    }

    public void setRewardedListener(@NonNull Activity activity, @Nullable RewardedVideoAdListener listener) {
        setRewardedListenerWithFlag(activity, listener, false);
    }

    /**
     * isTracer lets the call through when ads are disabled. Unlike the pause, resume, show and
     * destroy helpers, this one creates the instance if it does not exist yet.
     */
    public void setRewardedListenerWithFlag(@NonNull Activity activity, @Nullable RewardedVideoAdListener listener, boolean isTracer) {
        if (AdConfig.isAdsEnabled() || isTracer) {
            RewardedVideoAd rewardedVideoAd = getRewardedAd(activity, true);
            if (rewardedVideoAd != null) {
                rewardedVideoAd.setRewardedVideoAdListener(listener);
            }
        }
    }

    public void destroyRewardedVideo(@NonNull Activity activity) {
        destroyRewardedVideoWithFlag(activity, false);
    }

    /**
     * The destroy, pause, resume and show helpers never create the instance. With none yet, they
     * do nothing.
     */
    public void destroyRewardedVideoWithFlag(@NonNull Activity activity, boolean isTracer) {
        if (AdConfig.isAdsEnabled() || isTracer) {
            RewardedVideoAd rewardedVideoAd = getRewardedAd(activity, false);
            if (rewardedVideoAd != null) {
                rewardedVideoAd.destroy(activity);
            }
        }
    }

    public void pauseRewardedVideo(@NonNull Activity activity) {
        pauseRewardedVideoWithFlag(activity, false);
    }

    public void pauseRewardedVideoWithFlag(@NonNull Activity activity, boolean isTracer) {
        if (AdConfig.isAdsEnabled() || isTracer) {
            RewardedVideoAd rewardedVideoAd = getRewardedAd(activity, false);
            if (rewardedVideoAd != null) {
                rewardedVideoAd.pause(activity);
            }
        }
    }

    public void resumeRewardedVideo(@NonNull Activity activity) {
        resumeRewardedVideoWithFlag(activity, false);
    }

    public void resumeRewardedVideoWithFlag(@NonNull Activity activity, boolean isTracer) {
        if (AdConfig.isAdsEnabled() || isTracer) {
            RewardedVideoAd rewardedVideoAd = getRewardedAd(activity, false);
            if (rewardedVideoAd != null) {
                rewardedVideoAd.resume(activity);
            }
        }
    }

    public void showRewardedVideo(@NonNull Activity activity) {
        showRewardedVideoWithFlag(activity, false);
    }

    public void showRewardedVideoWithFlag(@NonNull Activity activity, boolean isTracer) {
        if (AdConfig.isAdsEnabled() || isTracer) {
            RewardedVideoAd rewardedVideoAd = getRewardedAd(activity, false);
            if (rewardedVideoAd != null) {
                // show() is called without first checking isRewardedLoaded.
                rewardedVideoAd.show();
                if (AdConfig.isDebugLogging()) {
                    String key = getActivityKey(activity);
                    AdLog.logDebug("rv " + key);

                }
            }
        }
    }

    /**
     * Returns false when no instance has been created yet.
     */
    public boolean isRewardedLoaded(@NonNull Activity activity) {
        RewardedVideoAd rewardedVideoAd = getRewardedAd(activity, false);
        if (rewardedVideoAd != null) {
            return rewardedVideoAd.isLoaded();
        }
        return false;
    }

    /**
     * Reads adStates without LOCK and without checking AdConfig, unlike isLoading2.
     */
    public boolean isPendingLoad(String placementId) {
        return TextUtils.isEmpty(placementId) ? false : (adStates.get(placementId) == LoadState.LOADING);
    }

    public boolean showInterstitial(@NonNull String placementId) {
        return showInterstitialWithListener(placementId, null);
    }

    /**
     * Removes the ad from the pool before showing it, so each pooled ad is shown at most once.
     * With a callback, the ad's listener is replaced, which drops the close, reload and failure
     * handling set in loadInterstitialAd. Without one, that original listener stays and still
     * reloads when autoReload was set.
     */
    public boolean showInterstitialWithListener(@NonNull String placementId, @Nullable AdCallback callback) {
        if (!AdConfig.isAdsEnabled()) {
            return false;
        }
        if (TextUtils.isEmpty(placementId)) {
            return false;
        }
        if (isInterstitialReady(placementId)) {
            InterstitialAd interstitialAd = interstitialAds.remove(placementId);
            if (interstitialAd != null) {
                if (callback != null) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            callback.onClosed();
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                            callback.onOpened();
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            callback.onClicked();
                        }
                    });
                }
                interstitialAd.show();
                if (AdConfig.isDebugLogging()) {
                    AdLog.logDebug("in " + placementId);
                }
            }
            // Returns true once the ad was ready, even if the removal found the entry already
            // gone.
            return true;
        }
        return false;
    }

    /**
     * These four presence checks each pass their pool to hasLoadedAd.
     */
    public boolean hasBannerAd(@NonNull String key) {
        return hasLoadedAd(key, bannerAds);
    }

    public boolean hasNativeAd(@NonNull String key) {
        return hasLoadedAd(key, nativeAds);
    }

    public boolean hasNativeBannerAd(@NonNull String key) {
        return hasLoadedAd(key, nativeBannerAds);
    }

    public boolean hasUnifiedAd(@NonNull String key) {
        return hasLoadedAd(key, unifiedAds);
    }

    /**
     * isLoading2 and isLoaded2 read adStates under LOCK through hasState, which also checks
     * AdConfig.
     */
    public boolean isLoading2(@NonNull String placementId) {
        return hasState(placementId, LoadState.LOADING);
    }

    public boolean isLoaded2(@NonNull String placementId) {
        return hasState(placementId, LoadState.LOADED);
    }

    /**
     * Fills fixed child views of nativeAdContainer and registers the title, subtitle, call to
     * action and icon as click targets.
     */
    public static void bindNativeBannerView(final NativeBannerAd nativeBannerAd, final FrameLayout nativeAdContainer, boolean hasSubPlacement) {
        // Unregisters the ad from any views it was bound to earlier before it is bound again.
        nativeBannerAd.unregisterView();

        NativeAdLayout adLayout = (NativeAdLayout) nativeAdContainer.findViewById(R.id.native_ad_container);
        TextView nativeAdTitle = (TextView) adLayout.findViewById(R.id.mad_native_ad_title);
        TextView nativeAdSubtitle = (TextView) adLayout.findViewById(R.id.mad_native_ad_subtitle);
        TextView nativeAdBody = (TextView) adLayout.findViewById(R.id.mad_native_ad_call_to_action);
        MediaView nativeAdIcon = (MediaView) adLayout.findViewById(R.id.mad_native_ad_icon);
        LinearLayout adChoicesContainer = (LinearLayout) adLayout.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(AdsManager.getContext(), nativeBannerAd, adLayout, AdOptionsView.Orientation.VERTICAL, 6);
        adOptionsView.setSingleIcon(true);
        adOptionsView.setIconColor(Color.parseColor("#00afce"));
        adOptionsView.setIconSizeDp(6);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSubtitle.setText(nativeBannerAd.getAdBodyText());
        // The view named nativeAdBody shows the call to action. It is made INVISIBLE, keeping its
        // space, when the ad has none.
        nativeAdBody.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdBody.setText(nativeBannerAd.getAdCallToAction());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdSubtitle);
        clickableViews.add(nativeAdBody);
        clickableViews.add(nativeAdIcon);
        nativeBannerAd.registerViewForInteraction(nativeAdContainer, nativeAdIcon, clickableViews);
    }

    public static void bindAppInstallView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView nativeAppInstallAdView) {
        bindAppInstallViewWithFlag(nativeAppInstallAd, nativeAppInstallAdView, false);
    }

    /**
     * With hasSubPlacement and a root view present, the whole root becomes the call-to-action
     * target, so a tap anywhere on the ad counts; otherwise only the call-to-action text does.
     */
    public static void bindAppInstallViewWithFlag(
            NativeAppInstallAd nativeAppInstallAd,
            NativeAppInstallAdView nativeAppInstallAdView, boolean hasSubPlacement) {

        View adRootView = nativeAppInstallAdView.findViewById(R.id.mad_ad_root);
        TextView adTitle = nativeAppInstallAdView.findViewById(R.id.mad_native_ad_title);
        TextView adSubtitle = nativeAppInstallAdView.findViewById(R.id.mad_native_ad_subtitle);
        TextView adCTA = nativeAppInstallAdView.findViewById(R.id.mad_native_ad_call_to_action);
        ImageView adIcon = nativeAppInstallAdView.findViewById(R.id.mad_native_ad_icon);
        com.google.android.gms.ads.formats.MediaView adMedia = (com.google.android.gms.ads.formats.MediaView) nativeAppInstallAdView.findViewById(R.id.mad_native_ad_media);
        com.google.android.gms.ads.formats.NativeAd.Image icon = nativeAppInstallAd.getIcon();
        adTitle.setText(nativeAppInstallAd.getHeadline());
        adSubtitle.setText(nativeAppInstallAd.getBody());
        adCTA.setText(nativeAppInstallAd.getCallToAction());
        if (icon != null) {
            adIcon.setImageDrawable(icon.getDrawable());
        }
        if (hasSubPlacement && adRootView != null) {
            nativeAppInstallAdView.setCallToActionView(adRootView);
        } else {
            nativeAppInstallAdView.setCallToActionView(adCTA);
        }
        nativeAppInstallAdView.setHeadlineView(adTitle);
        nativeAppInstallAdView.setBodyView(adSubtitle);
        nativeAppInstallAdView.setIconView(adIcon);
        nativeAppInstallAdView.setMediaView(adMedia);
        nativeAppInstallAdView.setNativeAd(nativeAppInstallAd);
    }

    public static void bindContentView(NativeContentAd nativeContentAd, NativeContentAdView nativeContentAdView) {
        bindContentViewWithFlag(nativeContentAd, nativeContentAdView, false);
    }

    /**
     * Same binding for content ads, with the logo in place of the icon and the same choice of
     * call-to-action target.
     */
    public static void bindContentViewWithFlag(
            NativeContentAd nativeContentAd,
            NativeContentAdView nativeContentAdView, boolean hasSubPlacement) {

        View adRootView = nativeContentAdView.findViewById(R.id.mad_ad_root);
        TextView adTitle = nativeContentAdView.findViewById(R.id.mad_native_ad_title);
        TextView adSubtitle = nativeContentAdView.findViewById(R.id.mad_native_ad_subtitle);
        TextView adCTA = nativeContentAdView.findViewById(R.id.mad_native_ad_call_to_action);
        ImageView adLogo = nativeContentAdView.findViewById(R.id.mad_native_ad_icon);
        com.google.android.gms.ads.formats.MediaView adMedia = (com.google.android.gms.ads.formats.MediaView) nativeContentAdView.findViewById(R.id.mad_native_ad_media);
        com.google.android.gms.ads.formats.NativeAd.Image logo = nativeContentAd.getLogo();
        adTitle.setText(nativeContentAd.getHeadline());
        adSubtitle.setText(nativeContentAd.getBody());
        adCTA.setText(nativeContentAd.getCallToAction());
        if (logo != null) {
            adLogo.setImageDrawable(logo.getDrawable());
        }
        if (hasSubPlacement && adRootView != null) {
            nativeContentAdView.setCallToActionView(adRootView);
        } else {
            nativeContentAdView.setCallToActionView(adCTA);
        }
        nativeContentAdView.setHeadlineView(adTitle);
        nativeContentAdView.setBodyView(adSubtitle);
        nativeContentAdView.setLogoView(adLogo);
        nativeContentAdView.setMediaView(adMedia);
        nativeContentAdView.setNativeAd(nativeContentAd);
    }

    public static void bindUnifiedView(UnifiedNativeAd nativeAd, UnifiedNativeAdView nativeAdView) {
        bindUnifiedViewWithFlag(nativeAd, nativeAdView, false);
    }

    /**
     * Same binding for unified ads. setNativeAd is called last, after every asset view is set.
     */
    public static void bindUnifiedViewWithFlag(
            UnifiedNativeAd nativeAd,
            UnifiedNativeAdView nativeAdView, boolean hasSubPlacement) {

        View adRootView = nativeAdView.findViewById(R.id.mad_ad_root);
        TextView adTitle = nativeAdView.findViewById(R.id.mad_native_ad_title);
        TextView adSubtitle = nativeAdView.findViewById(R.id.mad_native_ad_subtitle);
        TextView adCTA = nativeAdView.findViewById(R.id.mad_native_ad_call_to_action);
        ImageView adIcon = nativeAdView.findViewById(R.id.mad_native_ad_icon);
        com.google.android.gms.ads.formats.MediaView adMedia = (com.google.android.gms.ads.formats.MediaView) nativeAdView.findViewById(R.id.mad_native_ad_media);
        com.google.android.gms.ads.formats.NativeAd.Image icon = nativeAd.getIcon();
        adTitle.setText(nativeAd.getHeadline());
        adSubtitle.setText(nativeAd.getBody());
        adCTA.setText(nativeAd.getCallToAction());
        if (icon != null) {
            adIcon.setImageDrawable(icon.getDrawable());
        }
        if (hasSubPlacement && adRootView != null) {
            nativeAdView.setCallToActionView(adRootView);
        } else {
            nativeAdView.setCallToActionView(adCTA);
        }
        nativeAdView.setHeadlineView(adTitle);
        nativeAdView.setBodyView(adSubtitle);
        nativeAdView.setIconView(adIcon);
        nativeAdView.setMediaView(adMedia);
        nativeAdView.setNativeAd(nativeAd);
    }

    /**
     * Updates the id in place when the activity is already a key, otherwise adds a new weak entry.
     * Matching compares referents, because WeakReference keys are equal only by reference.
     */
    private void rememberActivityKey(Activity activity, @NonNull String adUnitId) {
        Set<WeakReference<Activity>> weakReferences = activityKeys.keySet();
        for (WeakReference<Activity> weakReference : weakReferences) {
            Activity actKey = weakReference.get();
            if (actKey == activity) {
                activityKeys.replace(weakReference, adUnitId);
                return;
            }
        }
        WeakReference<Activity> activityKey = new WeakReference<>(activity);
        activityKeys.put(activityKey, adUnitId);
    }

    /**
     * The holder builds the single instance when the class is initialised. INSTANCE is public, so
     * it can also be read directly.
     */
    public static class InstanceHolder {
        public static final NetworkEngine INSTANCE = new NetworkEngine();

        public static NetworkEngine getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Called by loadAdRequest after a request is sent. The logger may be null there.
     */
    public interface LoadLogger {
        void onRequest();
    }

}
