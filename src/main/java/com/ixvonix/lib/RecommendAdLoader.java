/*
 * Loads one recommend-panel ad through one of three task kinds and reports the outcome to
 * registered callbacks. loadAd picks the task from the remote config retry limit value, stores it
 * in currentTask and starts it with the shared loadListener. On failure the listener moves to the
 * task's fallback and retries with itself. Only when no fallback is left does it clear currentTask
 * and dispatch the error. Tasks are created on first use through Lazy holders, so getAdTypeFlags
 * sees only tasks already used, and callbacks are held weakly and deduplicated by equals.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;

import androidx.annotation.WorkerThread;

import org.jetbrains.annotations.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class RecommendAdLoader implements NetworkEngine.AdEventListener {
    public static final RecommendAdLoader INSTANCE;

    public static final Lazy<NativeAdTask> nativeTask;
    /**
     * Each holder is the same Lazy object as the field above it, under a raw type; the private
     * getters read the holders and cast the value.
     */
    public static final Lazy nativeTaskHolder;
    public static final Lazy<ExchangeAdTask> exchangeTask;
    public static final Lazy exchangeTaskHolder;
    public static final Lazy<ExchangeMidRectAdTask> exchangeMidRectTask;
    public static final Lazy exchangeMidRectTaskHolder;
    /**
     * The task whose load is in progress. This shared static state is swapped for the fallback by
     * onAdFailed, or cleared to null when the chain ends.
     */
    public static AdTask currentTask;
    /**
     * Weak references, so registering does not keep a callback alive. Entries whose referent is
     * gone are removed only by dispatchLoaded and dispatchError.
     */
    public static List<WeakReference<AdLoadCallback>> callbacks;
    public static final AdManager.AdCallback loadListener;

    @Override
    @WorkerThread
    public void onEvent(@Nullable String eventName, @Nullable Object eventData) {

    }

    static {
        // INSTANCE is assigned first; the task factories read it when invoked, binding each task
        // to this loader.
        INSTANCE = new RecommendAdLoader();
        nativeTask = LazyKt.lazy(NativeAdTaskFactory.INSTANCE);
        nativeTaskHolder = nativeTask;
        exchangeTask = LazyKt.lazy(ExchangeAdTaskFactory.INSTANCE);
        exchangeTaskHolder = exchangeTask;
        exchangeMidRectTask = LazyKt.lazy(ExchangeMidRectAdTaskFactory.INSTANCE);
        exchangeMidRectTaskHolder = exchangeMidRectTask;
        callbacks = new ArrayList<>();
        // One listener is shared by every task and every fallback step, so all results route
        // through the same static state.
        loadListener = new AdManager.AdCallback() {
            @Override
            public void onAdFailed(@NotNull Throwable error) {
                AdTask current = RecommendAdLoader.currentTask;
                // Chain example: retry limit 1 starts the exchange task. If it fails, the native
                // task becomes current and loads with this same listener. If that also fails,
                // native has no fallback, so currentTask becomes null and the error is dispatched;
                // at most two attempts per loadAd.
                AdTask fallback = current != null ? current.getFallbackTask() : null;
                if (fallback != null) {
                    RecommendAdLoader.currentTask = fallback;
                    fallback.loadAd(this);
                } else {
                    RecommendAdLoader.currentTask = null;
                    RecommendAdLoader.INSTANCE.dispatchError(error);
                }

            }

            @Override
            public void onAdPreloaded() {
                RecommendAdLoader.INSTANCE.dispatchLoaded();
            }

            @Override
            public void onAdClosed() {
                RecommendAdLoader.INSTANCE.dispatchClosed();
            }
        };
    }

    private NativeAdTask getNativeTask() {
        return (NativeAdTask) nativeTaskHolder.getValue();
    }

    private ExchangeAdTask getExchangeTask() {
        return (ExchangeAdTask) exchangeTaskHolder.getValue();
    }

    private ExchangeMidRectAdTask getExchangeMidRectTask() {
        return (ExchangeMidRectAdTask) exchangeMidRectTaskHolder.getValue();
    }

    @Nullable
    public final Object getLoadResult() {
        return AdManager.getWidgetAd();
    }

    /**
     * ORs the flag of each task already created; isInitialized avoids creating the others. An
     * exchange task that fell back has created the native task, so the native flag is included
     * too.
     */
    public final int getAdTypeFlags() {
        int flags = 0;
        if (nativeTask.isInitialized()) {
            flags |= this.getNativeTask().getAdType().getFlag();
        }

        if (exchangeTask.isInitialized()) {
            flags |= this.getExchangeTask().getAdType().getFlag();
        }

        if (exchangeMidRectTask.isInitialized()) {
            flags |= this.getExchangeMidRectTask().getAdType().getFlag();
        }

        return flags;
    }

    public final void loadAd() {
        AdTask task;
        Logger.log(AdLoaderTag.getTag(), "RecommendAdLoader.loadAd");
        RemoteConfigManager config =
                RemoteConfigManager.getInstance();
        // The config's retry limit value selects the first task: 1 is exchange, 2 is native, 3 is
        // mid-rect exchange, and any other value is native.
        switch (config.getRetryLimit()) {
            case 1:
                task = this.getExchangeTask();
                break;
            case 2:
                task = this.getNativeTask();
                break;
            case 3:
                task = this.getExchangeMidRectTask();
                break;
            default:
                task = this.getNativeTask();
        }

        currentTask = task;
        if (currentTask != null) {
            task.loadAd(loadListener);
        }

    }

    /**
     * Linear scan that matches by equals on the referent. Cleared references yield null and never
     * match; returns the first match or null.
     */
    private final WeakReference<AdLoadCallback> findCallbackRef(AdLoadCallback callback) {
        Iterator<WeakReference<AdLoadCallback>> iterator = callbacks.iterator();

        WeakReference<AdLoadCallback> reference;

        do {
            if (!iterator.hasNext()) {
                return null;
            }

            reference = iterator.next();
        } while (!callback.equals(reference.get()));

        return reference;
    }

    /**
     * Skips a callback that is already registered, so each registered callback is called at most
     * once per dispatch.
     */
    public final void addCallback(@NotNull AdLoadCallback callback) {
        if (this.findCallbackRef(callback) == null) {
            callbacks.add(new WeakReference<>(callback));
        }

    }

    public final void removeCallback(@NotNull AdLoadCallback callback) {
        WeakReference<AdLoadCallback> ref = this.findCallbackRef(callback);
        if (ref != null) {
            callbacks.remove(ref);
        }

    }

    // Notifies live callbacks and drops references whose callback was collected.
    private final synchronized void dispatchLoaded() {
        // Iterating a copy lets the loop remove dead references from callbacks without a
        // ConcurrentModificationException. It also lets a callback add or remove itself during
        // onLoaded.
        Iterator<WeakReference<AdLoadCallback>> iterator = new ArrayList<>(callbacks).iterator();
        while (iterator.hasNext()) {
            WeakReference<AdLoadCallback> ref = iterator.next();
            AdLoadCallback callback = ref.get();
            if (callback != null) {
                callback.onLoaded();
                continue;
            }
            callbacks.remove(ref);
        }
    }

    // Notifies live callbacks and drops references whose callback was collected.
    private final synchronized void dispatchError(Throwable error) {
        Iterator<WeakReference<AdLoadCallback>> iterator = new ArrayList<>(callbacks).iterator();
        while (iterator.hasNext()) {
            WeakReference<AdLoadCallback> ref = iterator.next();
            AdLoadCallback callback = ref.get();
            if (callback != null) {
                callback.onError(error);
                continue;
            }
            callbacks.remove(ref);
        }
    }

    // Tells live callbacks the shown ad was closed.
    private final synchronized void dispatchClosed() {
        // Dead references are skipped here but, unlike in the other two dispatchers, not removed.
        for (WeakReference<AdLoadCallback> ref : new ArrayList<>(callbacks)) {
            AdLoadCallback callback = ref.get();
            if (callback != null) {
                callback.onAdClosed();
            }
        }
    }

    public final void release() {
        AdManager.removeRecommendPanelCallbacks();
    }

    /**
     * RecommendAdLoader itself drives onLoaded, onError and onAdClosed; it never calls
     * onAdImpression or onAdClicked.
     */
    public interface AdLoadCallback {
        void onLoaded();
        void onError(@NotNull Throwable error);
        void onAdImpression();
        void onAdClicked();
        void onAdClosed();
    }

    /**
     * One way to load the ad. It reports its type, starts the load with a callback and names a
     * fallback.
     */
    public abstract static class AdTask {
        /**
         * Owner loader, set once in the constructor; exchange tasks reach their native fallback
         * through it.
         */
        @NotNull
        public final RecommendAdLoader adLoader;

        @NotNull
        public abstract AdType getAdType();

        public abstract void loadAd(@NotNull AdManager.AdCallback adCallback);

        // Task to try next when this one fails to load, or null.
        @Nullable
        public abstract AdTask getFallbackTask();

        public AdTask(@NotNull RecommendAdLoader adLoader) {
            super();
            this.adLoader = adLoader;
        }

        @NotNull
        public final RecommendAdLoader getOwner() {
            return this.adLoader;
        }
    }

    public static final class NativeAdTask extends AdTask{
        @Override
        @NotNull
        public AdType getAdType() {
            // Queried on each call, so the result follows the engine's current state rather than a
            // cached value.
            boolean available = NetworkEngine.getInstance().hasUnifiedAd("ca-app-pub-0000000000000000/0000000000");
            return available ? AdType.ADMOB_NATIVE : AdType.NONE;
        }

        @Override
        public void loadAd(@NotNull AdManager.AdCallback adCallback) {
            Logger.log(AdLoaderTag.getTag(), "NativeAdTask.loadAd");
            AdManager.loadRecommendPanelTopAd(adCallback, true, this.getOwner());
        }

        @Override
        @Nullable
        public AdTask getFallbackTask() {
            // End of the fallback chain: a native failure goes straight to dispatchError.
            return null;
        }

        public NativeAdTask(@NotNull RecommendAdLoader adLoader) {
            super(adLoader);
        }
    }

    public static final class ExchangeAdTask extends AdTask {
        @Override
        @NotNull
        public AdType getAdType() {
            boolean available = NetworkEngine.getInstance().hasUnifiedAd("/00000000000/Example_App/launcher_widget_native");
            return available ? AdType.ADX_NATIVE : AdType.NONE;
        }

        @Override
        public void loadAd(@NotNull AdManager.AdCallback adCallback) {
            Logger.log(AdLoaderTag.getTag(), "ExchangeAdTask.loadAd");
            AdManager.loadWidgetNativeAd(adCallback, true);
        }

        @Override
        @Nullable
        public AdTask getFallbackTask() {
            // Resolving through the owner's Lazy creates the native task on first fallback. It is
            // the same instance loadAd uses for value 2.
            return this.getOwner().getNativeTask();
        }

        public ExchangeAdTask(@NotNull RecommendAdLoader adLoader) {
            super(adLoader);
        }
    }

    public static final class ExchangeMidRectAdTask extends AdTask {
        @Override
        @NotNull
        public AdType getAdType() {
            // Checks for a publisher banner rather than a unified ad, matching this task's banner
            // type.
            boolean available = NetworkEngine.getInstance().hasPublisherBanner("/00000000000/Example_App/launcher_widget_300x250");
            return available ? AdType.ADX_MID_RECT_BANNER : AdType.NONE;
        }

        @Override
        public void loadAd(@NotNull AdManager.AdCallback adCallback) {
            Logger.log(AdLoaderTag.getTag(), "ExchangeMidRectAdTask.loadAd");
            AdManager.loadWidget300x250Ad(adCallback, true, "ADX_NOT_INTERESTED");
        }

        @Override
        @Nullable
        public AdTask getFallbackTask() {
            // Shares the native fallback with ExchangeAdTask, so both exchange kinds end the chain
            // at the same task.
            return this.getOwner().getNativeTask();
        }

        public ExchangeMidRectAdTask(@NotNull RecommendAdLoader adLoader) {
            super(adLoader);
        }
    }
}
