/*
 * Keeps one shared instance that loads an ad on the main thread after a short delay and keeps the
 * latest result in cachedAd. scheduleLoad posts loadTask, and loadTask reads AppConfig to either
 * hand the native key to NativeAdProvider or call loadBatch or loadSingleAd. Both loaders stop
 * early while isEnabled is false. Once NetworkEngine reports an ad loaded, they copy the ad it
 * holds for that id into cachedAd, which callers read through getCachedAd.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;

public class AdLoadManager {
    public static final String TAG = AppLog.truncateTag("AdsM");

    public boolean initialized = false;

    public AdLoadManager(Context context) {
        initialized = false;
    }

    public static AdLoadManager sInstance;

    /**
     * Static bridges into the private loaders and the cachedAd field; accessSetCachedAd hands back
     * the same object it stored.
     */
    public static void accessLoadBatch(AdLoadManager manager, Context context, List list) {
        manager.loadBatch(context, list);
    }

    public static void accessLoadSingleAd(AdLoadManager manager, Context context, String adId) {
        manager.loadSingleAd(context, adId);
    }

    public static Object accessSetCachedAd(AdLoadManager manager, Object cachedAd) {
        manager.cachedAd = cachedAd;
        return cachedAd;
    }

    /**
     * Lazily creates the shared instance, with a second null check inside the lock so two racing
     * first callers create only one; the constructor does not keep the context.
     */
    public static AdLoadManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AdLoadManager.class) {
                if (sInstance == null)
                    sInstance = new AdLoadManager(context);
            }
        }
        return sInstance;
    }

    /**
     * Replaced by a new controller on every loadBatch call.
     */
    public RequestFlowController batchLoader;

    /**
     * Holds the last ad taken from NetworkEngine; any later successful load overwrites it.
     */
    public Object cachedAd;
    /**
     * Created by the first scheduleLoad and bound to the main looper, so loadTask runs on the main
     * thread.
     */
    public Handler handler;
    public Runnable loadTask = new Runnable() {
        // Priority: the native ad module wins, then the id list, then the single ad id.
        @Override
        public void run() {
            if (AppConfig.getNativeAdKey() != null) {
                NativeAdProvider.INSTANCE.loadAd(AppConfig.getNativeAdKey());
                return;
            }
            if (AppConfig.getAdIdList() != null)
                loadBatch(AppContextHolder.getContext(), AppConfig.getAdIdList());
            else
                loadSingleAd(AppContextHolder.getContext(), AppConfig.getAdId());
        }
    };
    public long loadedAt = 0;

    private void loadSingleAd(Context context, String adId) {
        if (!getInstance(AppContextHolder.getContext()).isEnabled()) {
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so either one skips the request.
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        NetworkEngine.getInstance().loadNativeAdWithAdChoices(context, adId, new NetworkEngine.AdCallback() {
            @Override
            public void onLoaded(Object ad) {
                // Only an ad that NetworkEngine still holds for this id is copied; the remaining
                // callbacks do nothing.
                if (NetworkEngine.getInstance().hasUnifiedAd(adId)) {
                    cachedAd = NetworkEngine.getInstance().takeUnifiedAd(adId);
                }
            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onFailed(String errorMessage) {

            }

            @Override
            public void onClicked() {

            }

            @Override
            public void onOpened() {

            }

            @Override
            public void onImpression() {

            }

            @Override
            public void onClosed() {

            }
        }, false, 0);
    }

    private void loadBatch(Context context, List<String> adUnits) {
        if (!getInstance(AppContextHolder.getContext()).isEnabled()) {
            return;
        }
        if (adUnits == null || adUnits.size() == 0) {
            return;
        }
        // Each call drops the reference to the previous controller, and every ad a controller
        // loads overwrites cachedAd, so the last one to finish wins.
        batchLoader = new RequestFlowController(adUnits);
        batchLoader.setCallback(new RequestFlowController.FlowCallback() {
            @Override
            public void onFailed(String errorMessage) {
            }

            @Override
            public void onLoaded(Object plugin, String adId) {
                if (NetworkEngine.getInstance().hasUnifiedAd(adId)) {
                    cachedAd = NetworkEngine.getInstance().takeUnifiedAd(adId);
                }
            }
        });
        batchLoader.start();
    }

    public Object getCachedAd() {
        return cachedAd;
    }

    public long getLoadedAt() {
        return loadedAt;
    }

    /**
     * Both loaders return without requesting anything while this is false.
     */
    public boolean isEnabled() {
        return AdsManager.isMobileAdsInitialized();
    }

    public boolean isKeyboardRelated(String keyboard) {
        return keyboard != null && keyboard.toLowerCase().contains("keyboard");
    }

    public void scheduleLoad() {
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        // Each call queues another run 100 ms out; cancelLoad removes every pending run of
        // loadTask at once.
        handler.postDelayed(loadTask, 100);
    }

    public void cancelLoad() {
        // Nothing can be pending before scheduleLoad has created the handler.
        if (handler == null) return;
        handler.removeCallbacks(loadTask);
    }

    public void setCachedAdObject(Object cachedAd) {
        this.cachedAd = cachedAd;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
