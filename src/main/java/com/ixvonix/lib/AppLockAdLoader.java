/*
 * Loads the app lock ad through a chain of load tasks chosen by remote config. When the banner ad
 * type equals CONFIG_ENABLED, loading starts with the OX task and falls through to the native task
 * on failure; otherwise it starts with the native task alone. loadAd records currentTask and
 * starts it with the shared loadCallback, whose onAdFailed advances currentTask via nextTask. The
 * registered Callback hears of a failure only once the chain runs out. getAd applies the same
 * config check, preferring the OX ad and falling back to AdManager's app lock ad.
 */
package com.ixvonix.lib;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Encapsulates the app lock ad loading logic
 */
public final class AppLockAdLoader implements AdLoader {

    public static final String TAG = AppLockAdLoader.class.getSimpleName();

    // App lock banner ad types from remote config; CONFIG_ENABLED loads the OX ad first
    public static final int CONFIG_DISABLED = 0;
    public static final int CONFIG_ENABLED = 1;

    /**
     * Static holder exposing adSpec through getAdSpec, which OXAdTask uses when loading.
     */
    public static final AdLoader3Companion Companion = new AdLoader3Companion();

    /**
     * The same placement is used to load the OX ad and to fetch it in getAd, so both sides look up
     * the same slot.
     */
    public static final AdPlacement adSpec =
            new AdPlacement("banner", "1000034", "app_lock_ad");

    public static final class AdLoader3Companion {

        public AdLoader3Companion() {
        }

        public final AdPlacement getAdSpec() {
            return adSpec;
        }
    }

    /**
     * A single task performing a load attempt
     */
    public static abstract class LoadTask {

        public final AppLockAdLoader adLoader;

        public LoadTask(AppLockAdLoader adLoader) {
            this.adLoader = adLoader;
        }

        /**
         * Loads the ad.
         *
         * @param adCallback An AdManager callback
         */
        public abstract void load(AdManager.AdCallback adCallback);

        /**
         * Retrieves the next task to attempt on a failed load.
         *
         * @return A next task, or null if there is none
         */
        public abstract LoadTask nextTask();

        public final AppLockAdLoader getAdLoader() {
            return adLoader;
        }
    }

    public static final class NativeAdTask extends LoadTask {

        public NativeAdTask(AppLockAdLoader adLoader) {
            super(adLoader);
        }

        @Override
        public LoadTask nextTask() {
            // No more
            return null;
        }

        @Override
        public void load(AdManager.AdCallback adCallback) {
            Logger.debug(TAG, "NativeAdTask.loadAd");
            AdManager.loadAppLockAd(adCallback);
        }
    }

    public static final class OXAdTask extends LoadTask {

        public OXAdTask(AppLockAdLoader adLoader) {
            super(adLoader);
        }

        @Override
        public LoadTask nextTask() {
            // Returns the loader's single lazily built native task, so an OX failure falls back to
            // the native load.
            return getAdLoader().getNativeTask();
        }

        @Override
        public void load(AdManager.AdCallback adCallback) {
            Logger.debug(TAG, "OXAdTask.loadAd");
            OxAdManager.INSTANCE.loadAd(
                    AppLockAdLoader.Companion.getAdSpec(),
                    new ForwardingAdCallback(adCallback));
        }
    }

    /**
     * Built on first use and then reused, one per loader.
     */
    public final Lazy<NativeAdTask> nativeTask = LazyKt.lazy(
            () -> new NativeAdTask(this)
    );

    public final LoadTask getNativeTask() {
        return nativeTask.getValue();
    }

    public final Lazy<OXAdTask> oxTask = LazyKt.lazy(
            () -> new OXAdTask(this)
    );

    public final LoadTask getOxTask() {
        return oxTask.getValue();
    }

    /**
     * Null when no listener is registered; load outcomes are then dropped.
     */
    public Callback callback;
    public LoadTask currentTask;

    public final AdManager.AdCallback loadCallback;

    public AppLockAdLoader() {
        this.loadCallback = new AdManager.AdCallback() {
            @Override
            public void onAdFailed(Throwable error) {
                LoadTask currentTask = AppLockAdLoader.this.currentTask;

                final LoadTask nextTask = (currentTask != null)
                        ? currentTask.nextTask()
                        : null;

                // Example with the config enabled: OX fails, so native becomes current and loads.
                // If native fails too, nextTask is null, currentTask resets, and only the native
                // error is reported.
                if (nextTask != null) {
                    AppLockAdLoader.this.currentTask = nextTask;
                    nextTask.load(this);
                } else {
                    AppLockAdLoader.this.currentTask = null;
                    Callback callback = AppLockAdLoader.this.callback;
                    if (callback != null) {
                        callback.onLoadFailed(error);
                    }
                }
            }

            @Override
            public void onAdPreloaded() {
                // Success leaves currentTask unchanged.
                super.onAdPreloaded();
                Callback callback = AppLockAdLoader.this.callback;
                if (callback != null) {
                    callback.onLoaded();
                }
            }
        };
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public Object getAd() {
        final Object ad;
        RemoteConfigManager firebaseRemoteConfig = RemoteConfigManager.getInstance();

        // Any config value other than CONFIG_ENABLED skips OX, not only CONFIG_DISABLED.
        if (firebaseRemoteConfig.getAppLockBannerAdType() != CONFIG_ENABLED) {
            ad = AdManager.getAppLockAd();
        } else {
            Object oxAd = OxAdManager.INSTANCE.getAd(adSpec);
            // When the OX manager has no ad for the placement, the native app lock ad is returned
            // instead.
            ad = (oxAd == null) ? AdManager.getAppLockAd() : oxAd;
        }

        return ad;
    }

    @Override
    public void loadAd() {
        RemoteConfigManager firebaseRemoteConfig = RemoteConfigManager.getInstance();

        LoadTask startTask = (firebaseRemoteConfig.getAppLockBannerAdType() != CONFIG_ENABLED)
                ? getNativeTask()
                : getOxTask();

        this.currentTask = startTask;
        if (startTask != null) {
            startTask.load(this.loadCallback);
        }
    }

    /**
     * Clears the listener but not currentTask, so a load still in flight may move along the chain
     * yet reports to no one.
     */
    @Override
    public void release() {
        AdManager.removeAppLockAdCallback();
        this.callback = null;
    }
}
