/*
 * Drives native ad loads in two modes, chosen by constructor. The four-argument form is the
 * Runnable that AdManager.postNativeAdLoad posts: run serves or checks a held unified ad, or
 * starts a load whose NativeAdCallback reports back through deliverLoaded and deliverFailure. The
 * listener form builds a lazy NativeAdTask and an AdCallback. start hands that callback to the
 * task, which registers it through AdManager, while currentTask tracks the running step and
 * release drops the registration.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

import com.android.launcher3.LauncherApplication;

import org.jetbrains.annotations.NotNull;

import java.lang.ref.WeakReference;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Runnable posted by postNativeAdLoad. Serves a cached unified ad, otherwise loads with the given
 * retry count.
 * <p>
 * Made with a listener instead (the displacement wallpaper ad), it loads one native ad through a
 * chain of AdTask steps and reports the result to an optional listener. Each failure moves on to
 * the current task's next step. The error is passed on only when a step has no successor.
 */
public final class NativeAdLoader implements Runnable {
    public final boolean preload;
    public final String adId;
    public final String adName;
    public final int adChoicesPlacement;

    public static final NativeAdLoader.Companion companion;
    @NotNull
    public static final String TAG;
    /**
     * Held weakly, so once the caller's listener is garbage collected, results are dropped without
     * any error.
     */
    @Nullable
    public final WeakReference<NativeAdLoader.AdLoadListener> listener;
    public final AdManager.AdCallback callback;
    public final Lazy taskLazy;
    @Nullable
    public AdTask currentTask;

    static {
        companion = new NativeAdLoader.Companion((DefaultConstructorMarker) null);
        String simpleName = NativeAdLoader.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "DisplacementWallpaperAdL…er::class.java.simpleName");
        TAG = simpleName;
    }

    public NativeAdLoader(boolean preload, String adId, String adName, int adChoicesPlacement) {
        this.preload = preload;
        this.adId = adId;
        this.adName = adName;
        this.adChoicesPlacement = adChoicesPlacement;
        // In this form the listener-mode fields are null, so start and getTask must not be called
        // on it.
        this.listener = null;
        this.callback = null;
        this.taskLazy = null;
    }

    public NativeAdLoader(@Nullable final NativeAdLoader.AdLoadListener listener) {
        this.preload = false;
        // In listener mode adId is null, so this form is not meant to be posted and run.
        this.adId = null;
        this.adName = null;
        this.adChoicesPlacement = 0;
        // Creates the ad task on first access of the lazy value
        final class TaskProvider extends Lambda<NativeAdLoader.NativeAdTask> implements Function0<NativeAdLoader.NativeAdTask> {
            public TaskProvider() {
                super(0);
            }

            @Override
            @NotNull
            public final NativeAdLoader.NativeAdTask invoke() {
                return new NativeAdLoader.NativeAdTask(NativeAdLoader.this);
            }
        }
        // Builds a single NativeAdTask on the first getTask call and returns the same task
        // afterwards.
        this.taskLazy = LazyKt.lazy(new TaskProvider());
        WeakReference<NativeAdLoader.AdLoadListener> reference;
        if (listener != null) {
            reference = new WeakReference<>(listener);
        } else {
            reference = null;
        }

        this.listener = reference;
        this.callback = new AdManager.AdCallback() {
            @Override
            public void onAdLoaded(@NotNull Object nativeAd) {
                Intrinsics.checkNotNullParameter(nativeAd, "nativeAd");
                // Forwards the ad only while the listener is still reachable.
                WeakReference<NativeAdLoader.AdLoadListener> reference = NativeAdLoader.this.listener;
                if (reference != null) {
                    NativeAdLoader.AdLoadListener loadListener = reference.get();
                    if (loadListener != null) {
                        loadListener.onSuccess(nativeAd);
                    }
                }

            }

            @Override
            public void onAdFailed(@NotNull Throwable error) {
                Intrinsics.checkNotNullParameter(error, "error");
                // On failure, moves currentTask to the next step and retries with this same
                // callback. NativeAdTask has no successor, so its first failure clears currentTask
                // and goes straight to onError.
                AdTask task = NativeAdLoader.this.currentTask;
                AdTask nextTask;
                if (task != null) {
                    nextTask = task.getNextTask();
                } else {
                    nextTask = null;
                }

                if (nextTask != null) {
                    NativeAdLoader.this.currentTask = nextTask;
                    nextTask.loadAd(this);
                } else {
                    NativeAdLoader.this.currentTask = null;
                    WeakReference<NativeAdLoader.AdLoadListener> reference = NativeAdLoader.this.listener;
                    if (reference != null) {
                        NativeAdLoader.AdLoadListener loadListener = reference.get();
                        if (loadListener != null) {
                            loadListener.onError(error);
                        }
                    }
                }

            }
        };
    }

    /**
     * currentTask is set before loadAd so that a failure has a step to advance from.
     */
    public final void start() {
        AdTask task = this.getTask();
        this.currentTask = task;
        if (task != null) {
            task.loadAd(this.callback);
        }

    }

    /**
     * Only removes the callback registered under the displacement wallpaper id, so later events
     * for that id stop reaching this loader.
     */
    public final void release() {
        AdManager.removeDisplacementWallpaperAdCallback();
    }

    @NotNull
    public static final String getTag() {
        return TAG;
    }

    @NotNull
    public final NativeAdLoader.NativeAdTask getTask() {
        return (NativeAdLoader.NativeAdTask) this.taskLazy.getValue();
    }

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final String getTag() {
            return NativeAdLoader.TAG;
        }

        @JvmStatic
        public static void getTagAnnotations() {
        }

        // $FF: synthetic method
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * The only step shown; getNextTask returns null, which ends the chain after one attempt.
     */
    public static final class NativeAdTask extends AdTask {
        @Override
        @Nullable
        public AdTask getNextTask() {
            return null;
        }

        @Override
        public void loadAd(@NotNull AdManager.AdCallback adCallback) {
            Intrinsics.checkNotNullParameter(adCallback, "adCallback");
            Logger.log(NativeAdLoader.companion.getTag(), "NativeAdTask.loadAd");
            // Registers the callback and posts a preload native load for the displacement
            // wallpaper unit.
            AdManager.loadDisplacementWallpaperAd(adCallback);
        }

        public NativeAdTask(@NotNull NativeAdLoader adLoader) {
            super(adLoader);
            Intrinsics.checkNotNullParameter(adLoader, "adLoader");
        }
    }

    public interface AdLoadListener {
        void onSuccess(@NotNull Object nativeAd);

        void onError(@NotNull Throwable error);
    }

    /**
     * One step of a fallback chain: loadAd starts the step with the given callback, and
     * getNextTask gives the step to try after a failure, or null to stop.
     */
    public abstract static class AdTask {
        @NotNull
        public final NativeAdLoader adLoader;

        public AdTask(@NotNull NativeAdLoader adLoader) {
            Intrinsics.checkNotNullParameter(adLoader, "adLoader");
            this.adLoader = adLoader;
        }

        public abstract void loadAd(@NotNull AdManager.AdCallback adCallback);

        @Nullable
        public abstract AdTask getNextTask();

        @NotNull
        public final NativeAdLoader getAdLoader() {
            return this.adLoader;
        }
    }

    public static void deliverLoaded(NativeAdLoader req, Object data) {
        req.onLoaded(data);
    }

    public static void deliverFailure(NativeAdLoader req, final Throwable t) {
        req.onLoadFailed(t);
    }

    /**
     * A preload reports only readiness, and the callback then reads the ad with getLoadedAd; a
     * non-preload passes the ad itself.
     */
    private void onLoaded(@Nullable Object data) {
        if (preload) {
            AdManager.reportAdPreloaded(adId);
            Logger.debug(AdManager.getTag(), "[Debug] preload Ad(" + adName + ") loaded, " + data);
        } else {
            AdManager.reportAdLoaded(adId, data);
            Logger.debug(AdManager.getTag(), "[Debug] Ad(" + adName + ") loaded, " + data);
        }
    }

    private void onLoadFailed(Throwable error) {
        AdManager.reportAdFailure(adId, error);
        Logger.debug(AdManager.getTag(), "[Debug] Ad(" + adName + ") load fail");
    }

    @Override
    public void run() {
        Object unifiedAd = null;
        boolean exists = false;
        // A preload checks presence and leaves the ad held, while a non-preload takes it. For
        // example, a preload with an ad held gives onLoaded(null) and onAdPreloaded, with no new
        // request.
        if (preload) {
            exists = NetworkEngine.getInstance().hasUnifiedAd(adId);
        } else {
            unifiedAd = NetworkEngine.getInstance().takeUnifiedAd(adId);
        }
        if (unifiedAd != null) {
            onLoaded(unifiedAd);
        } else if (exists) {
            onLoaded(null);
        } else {
            AdManager.prepareAdLoad();
            // adChoicesPlacement is passed unchanged; callers use 0, 1 or 3.
            NetworkEngine.getInstance().loadNativeAdWithAdChoices(LauncherApplication.getInstance(), adId, new NativeAdCallback(this), false, adChoicesPlacement);
        }
    }
}
