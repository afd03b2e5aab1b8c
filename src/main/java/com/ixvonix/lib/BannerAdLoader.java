/*
 * Loads the locker banner ad through a chain of fallback tasks and reports the outcome to a weakly
 * held listener. loadAd picks the first task from the remote-config banner type (1 the Facebook
 * native banner, 2 the Ox placement, any other value the native banner), stores it in currentTask
 * and starts it with the shared loaderCallback. When a task fails, that callback moves currentTask
 * to the task's nextTask and loads again. The Facebook and Ox tasks fall back to the native task,
 * which ends the chain. Each task is built lazily once per loader and reused on later loads.
 */
package com.ixvonix.lib;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

import java.lang.ref.WeakReference;

public final class BannerAdLoader {
    /**
     * These mode numbers match the cases in loadAd's switch: 1 for the Facebook native banner, 2
     * for Ox, and 0 (or any unlisted value) for native.
     */
    public static final int MODE_FACEBOOK = 1;

    public static final int MODE_NATIVE = 0;

    public static final int MODE_OX = 2;

    public static final Companion Companion = new Companion(null);

    /**
     * The same placement is used to request an Ox ad in OxAdTask and to read a ready one in
     * getAdFromConfig.
     */
    public static final AdPlacement BANNER_PLACEMENT = new AdPlacement("banner", "1000035", "locker_banner_ad");

    /**
     * Holds the task whose load is running or last succeeded. It is null before the first loadAd
     * and after every task in the chain has failed.
     */
    public BannerAdTask currentTask;

    /**
     * One callback is shared by every task in the chain, so a fallback task reports through the
     * same path as the first task.
     */
    public final AdManager.AdCallback loaderCallback;

    /**
     * Each lazy holder builds its task on first access. A loader therefore owns one instance per
     * task type, and both fallbacks return the same native task object.
     */
    public final Lazy<BannerAdTask> fbNativeBannerTask$delegate;

    public final Lazy<BannerAdTask> nativeTask$delegate;

    public final Lazy<BannerAdTask> oxTask$delegate;

    /**
     * The listener is held weakly so the loader does not keep it alive. Once it is collected,
     * every event is dropped without notice.
     */
    public final WeakReference<AdLoadListener> callbackRef;
    public static final String TAG = BannerAdLoader.class.getSimpleName();

    /**
     * Only sets up the lazy task holders and the callback; nothing loads until loadAd is called.
     */
    public BannerAdLoader(@NotNull AdLoadListener callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.nativeTask$delegate = LazyKt.lazy(new NativeTaskInit());
        this.fbNativeBannerTask$delegate = LazyKt.lazy(new FbNativeTaskInit());
        this.oxTask$delegate = LazyKt.lazy(new OxTaskInit());
        this.callbackRef = new WeakReference<>(callback);
        // Clicks, opens and successful preloads go straight to the listener, while failures first
        // try the next task in the chain.
        this.loaderCallback = new AdManager.AdCallback() {
            @Override
            public void onAdClicked() {
                AdLoadListener adLoadListener;
                // The listener is read through the weak reference on each event, since it may have
                // been collected between events.
                WeakReference weakReference = getCallbackRef(BannerAdLoader.this);
                if (weakReference != null) {
                    adLoadListener = (AdLoadListener) weakReference.get();
                } else {
                    adLoadListener = null;
                }
                if (adLoadListener != null) {
                    adLoadListener.onAdClicked();
                }
            }

            @Override
            public void onAdOpened() {
                AdLoadListener adLoadListener;
                WeakReference weakReference = getCallbackRef(BannerAdLoader.this);
                if (weakReference != null) {
                    adLoadListener = (AdLoadListener) weakReference.get();
                } else {
                    adLoadListener = null;
                }
                if (adLoadListener != null) {
                    adLoadListener.onAdOpened();
                }
            }

            @Override
            public void onAdFailed(@NotNull Throwable error) {
                BannerAdTask bannerAdTask;
                AdLoadListener adLoadListener;
                Intrinsics.checkNotNullParameter(error, "error");
                // Example: a chain starting at the Ox task reloads with the native task after its
                // first failure. A second failure finds nextTask null, clears currentTask and
                // passes that second error to the listener.
                BannerAdTask currentTask = getCurrentTask(BannerAdLoader.this);
                if (currentTask != null) {
                    bannerAdTask = currentTask.nextTask();
                } else {
                    bannerAdTask = null;
                }
                if (bannerAdTask != null) {
                    setCurrentTask( BannerAdLoader.this, bannerAdTask);
                    bannerAdTask.loadAd(this);
                    return;
                }
                setCurrentTask( BannerAdLoader.this, null);
                WeakReference weakReference = getCallbackRef(BannerAdLoader.this);
                if (weakReference != null) {
                    adLoadListener = (AdLoadListener) weakReference.get();
                } else {
                    adLoadListener = null;
                }
                if (adLoadListener != null) {
                    adLoadListener.onError(error);
                }
            }

            @Override
            public void onAdPreloaded() {
                // The superclass behaviour runs before the listener hears onLoaded.
                super.onAdPreloaded();
                WeakReference weakReference = getCallbackRef(BannerAdLoader.this);
                AdLoadListener adLoadListener = null;
                if (weakReference != null) {
                    adLoadListener = (AdLoadListener) weakReference.get();
                }
                if (adLoadListener != null) {
                    adLoadListener.onLoaded();
                }
            }
        };
    }

    /**
     * Returns an ad that is already loaded without starting a load. For type 2 it returns the
     * ready Ox ad for the banner placement, falling back to the locker ad when none is ready. For
     * any other type it returns the locker ad.
     */
    @Nullable
    public final Object getAdFromConfig() {
        Object adFromConfig;
        if (RemoteConfigManager.getInstance().getLockerBannerAdType() != 2) {
            adFromConfig = AdManager.getLockerAd();
        } else {
            adFromConfig = OxAdManager.Companion.getAd(BANNER_PLACEMENT);
            if (adFromConfig == null) {
                adFromConfig = AdManager.getLockerAd();
            }
        }
        return adFromConfig;
    }

    /**
     * Starts again from the head of the chain on every call and replaces currentTask. A failure
     * from an earlier load that is still running therefore advances from the new currentTask.
     */
    public final void loadAd() {
        BannerAdTask task = null;
        switch (RemoteConfigManager.getInstance().getLockerBannerAdType()) {
            case 1:
                task = getFbNativeBannerTask();
                break;
            case 2:
                task = getOxTask();
                break;
            default:
                task = getNativeTask();
                break;
        }
        this.currentTask = task;
        if (task != null) {
            task.loadAd(this.loaderCallback);
        }
    }

    /**
     * Only the callbacks AdManager holds for the native and Facebook locker loads are removed; the
     * Ox load is not touched here.
     */
    public final void clearAdCache() {
        AdManager.removeLockerBannerCallback();
        AdManager.removeLockerFbCallback();
    }

    /**
     * These static accessors let the anonymous loaderCallback read and swap currentTask and the
     * listener reference.
     */
    public static final void setCurrentTask(BannerAdLoader bannerAdLoader, BannerAdTask bannerAdTask) {
        bannerAdLoader.currentTask = bannerAdTask;
    }

    public static final WeakReference getCallbackRef(BannerAdLoader bannerAdLoader) {
        return bannerAdLoader.callbackRef;
    }

    public static final BannerAdTask getCurrentTask(BannerAdLoader bannerAdLoader) {
        return bannerAdLoader.currentTask;
    }

    /**
     * onError fires only after every task in the chain has failed; onLoaded fires when any task
     * preloads.
     */
    public interface AdLoadListener {
        void onAdClicked();

        void onAdOpened();

        void onError(@NotNull Throwable error);

        void onLoaded();
    }

    /**
     * Exposes the tag and banner placement to the nested tasks. The marker constructor ignores its
     * argument and delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final String getTag() {
            return BannerAdLoader.TAG;
        }

        @NotNull
        public final AdPlacement getBannerPlacement() {
            return BannerAdLoader.BANNER_PLACEMENT;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * A step in the fallback chain: loadAd starts one ad source, and nextTask names the step to
     * try after a failure, or returns null to stop.
     */
    public static abstract class BannerAdTask {
        @NotNull
        public final BannerAdLoader loader;

        public BannerAdTask(@NotNull BannerAdLoader bannerAdLoader) {
            Intrinsics.checkNotNullParameter(bannerAdLoader, "adLoader");
            this.loader = bannerAdLoader;
        }

        @NotNull
        public final BannerAdLoader getLoader() {
            return this.loader;
        }

        @Nullable
        public abstract BannerAdTask nextTask();

        public abstract void loadAd(@NotNull AdManager.AdCallback adCallback);
    }

    public static final class FbNativeBannerTask extends BannerAdTask {
        public FbNativeBannerTask(@NotNull BannerAdLoader bannerAdLoader) {
            super(bannerAdLoader);
        }

        @Override
        @Nullable
        public BannerAdTask nextTask() {
            return getLoader().getNativeTask();
        }

        @Override
        public void loadAd(@NotNull AdManager.AdCallback adCallback) {
            Intrinsics.checkNotNullParameter(adCallback, "adCallback");
            Logger.log(Companion.getTag(), "FbNativeBannerAdTask.loadAd");
            AdManager.loadLockerFbBannerAd(adCallback);
        }
    }

    /**
     * Wraps the callback in OxAdCallback so the Ox manager's listener events arrive as the same
     * AdCallback calls the other tasks make.
     */
    public static final class OxAdTask extends BannerAdTask {
        public OxAdTask(@NotNull BannerAdLoader bannerAdLoader) {
            super(bannerAdLoader);
        }

        @Override
        @NotNull
        public BannerAdTask nextTask() {
            return getLoader().getNativeTask();
        }

        @Override
        public void loadAd(@NotNull AdManager.AdCallback adCallback) {
            Intrinsics.checkNotNullParameter(adCallback, "adCallback");
            Logger.log(Companion.getTag(), "OXAdTask.loadAd");
            OxAdManager.Companion.loadAd(Companion.getBannerPlacement(), new OxAdCallback(adCallback));
        }
    }
    @NotNull
    public static final String getTagName(){

        return TAG;
    }
    /**
     * Created on the first call and reused after that; it is the fallback for both other tasks.
     */
    @NotNull
    public final BannerAdTask getNativeTask() {
        return this.nativeTask$delegate.getValue();
    }

    @NotNull
    public final BannerAdTask getOxTask() {
        return this.oxTask$delegate.getValue();
    }

    @NotNull
    public final BannerAdTask getFbNativeBannerTask() {
        return this.fbNativeBannerTask$delegate.getValue();
    }

    public static final String getTag() {
        return TAG;
    }

    /**
     * Last step of every chain: nextTask returns null, so a failure here is reported to the
     * listener.
     */
    public static final class NativeAdTask extends BannerAdTask {
        public NativeAdTask(@NotNull BannerAdLoader bannerAdLoader) {
            super(bannerAdLoader);
        }

        @Override
        @Nullable
        public BannerAdTask nextTask() {
            return null;
        }

        @Override
        public void loadAd(@NotNull AdManager.AdCallback adCallback) {
            Intrinsics.checkNotNullParameter(adCallback, "adCallback");
            Logger.log(Companion.getTag(), "NativeAdTask.loadAd");
            AdManager.loadLockerBannerAd(adCallback);
        }
    }


    public static final AdPlacement getBannerPlacement() {
        return BANNER_PLACEMENT;
    }

    /**
     * Invoked once by its Lazy holder to bind a new task to this loader.
     */
    private final class FbNativeTaskInit extends Lambda<BannerAdTask> implements Function0<BannerAdTask> {
        FbNativeTaskInit() {
            super(0);
        }

        @Override
        @NotNull
        public final BannerAdTask invoke() {
            return new FbNativeBannerTask(BannerAdLoader.this);
        }
    }

    private final class NativeTaskInit extends Lambda<BannerAdTask> implements Function0<BannerAdTask> {
        NativeTaskInit() {
            super(0);
        }

        @Override
        @NotNull
        public final BannerAdTask invoke() {
            return new NativeAdTask(BannerAdLoader.this);
        }
    }

    private final class OxTaskInit extends Lambda<BannerAdTask> implements Function0<BannerAdTask> {
        OxTaskInit() {
            super(0);
        }

        @Override
        @NotNull
        public final BannerAdTask invoke() {
            return new OxAdTask(BannerAdLoader.this);
        }
    }
}
