package com.android.launcher3;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * The launcher's Application. It holds the process-wide instance that the rest of the app reaches
 * through getInstance(), and one worker thread for background work.
 */
public class LauncherApplication extends Application {

    private static LauncherApplication sInstance;
    private static Handler sWorkerHandler;

    /** The ad module of the junk-cleaner clean window's boost screen (CleanWindowIntentProvider). */
    public static final com.ixvonix.lib.ModuleAdName sJunkCleanerPopupModuleAdName =
            new com.ixvonix.lib.ModuleAdName.ModuleAdNameBuilder().setModuleName("junk_cleaner_popup_cp")
                    .setTrackItem("junk_cleaner_popup").build();

    public static LauncherApplication getInstance() {
        return sInstance;
    }

    public static LauncherApplication getGlobalContext() {
        return sInstance;
    }

    public static Context getAppContext() {
        return sInstance;
    }

    /** A handler on the shared worker thread, started on first use. */
    public static synchronized Handler getWorkerHandler() {
        if (sWorkerHandler == null) {
            HandlerThread thread = new HandlerThread("launcher-worker");
            thread.start();
            sWorkerHandler = new Handler(thread.getLooper());
        }
        return sWorkerHandler;
    }

    /**
     * Told when the skip button of a lucky-box brand interstitial is clicked; null until the app
     * registers one, and then the ad screen just closes.
     */
    @androidx.annotation.Nullable
    public com.ixvonix.lib.AdListeners.OnSkipClickListener skipClickListener;

    @androidx.annotation.Nullable
    public com.ixvonix.lib.AdListeners.OnSkipClickListener getSkipClickListener() {
        return skipClickListener;
    }

    /** Whether this is the app's main process, named after the package (not a ":service" one). */
    public boolean isMainProcess() {
        return getPackageName().equals(Application.getProcessName());
    }

    /**
     * Whether the ad layer holds a loaded ad for any id it loads (RemoveAdsActivity then closes and
     * goes on).
     */
    public boolean isAnyAdReady() {
        for (String adId : com.ixvonix.lib.AdManager.adCallbacks.keySet()) {
            if (com.ixvonix.lib.AdManager.isAdReady(adId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        com.ixvonix.lib.AppGlobals.init(this);
        // Every event the app logs (EventTracker) goes to Firebase Analytics and to the debug log.
        com.ixvonix.lib.EventTracker.getInstance().setListener(new com.ixvonix.lib.EventTracker.EventListener() {
            @Override
            public void onEvent(Context context, String category, String name, String label, android.os.Bundle params) {
                // the event's own params (a "name" among them) win over its name and label
                android.os.Bundle event = new android.os.Bundle();
                event.putString("name", name);
                event.putString("label", label);
                if (params != null) {
                    event.putAll(params);
                }
                com.google.firebase.analytics.FirebaseAnalytics.getInstance(LauncherApplication.this).logEvent(category, event);
                com.ixvonix.lib.Logger.debug("Event", category + " " + name + " " + label + " " + event);
            }

            @Override
            public void onEventRealTime(Context context, String category, String name, String label, android.os.Bundle params) {
                onEvent(context, category, name, label, params);
            }
        });
        // Ad SDKs start with the app and the ad layer follows the activities (AdsManager).
        com.ixvonix.lib.AdsManager.register(this);
        // The app lock screen's banner comes from the own network, then native ads.
        com.ixvonix.lib.AdLoaderProvider.setAdLoader(new com.ixvonix.lib.AppLockAdLoader());
        // The tool screens' processing and done ads (boost; cleaner and battery; cooler).
        com.ixvonix.lib.BoostAdConfig.processingNativeAdId = com.ixvonix.lib.AdManager.BOOST_PROCESSING_AD_UNIT_ID;
        com.ixvonix.lib.BoostAdConfig.doneNativeAdId = com.ixvonix.lib.AdManager.BOOST_DONE_AD_UNIT_ID;
        com.ixvonix.lib.MCConfig.processingNativeAdId = com.ixvonix.lib.AdManager.RESULT_PROCESSING_AD_UNIT_ID;
        com.ixvonix.lib.MCConfig.doneNativeAdId = com.ixvonix.lib.AdManager.RESULT_DONE_AD_UNIT_ID;
        com.ixvonix.lib.MCConfig.coolerProcessingNativeAdId = com.ixvonix.lib.AdManager.COOLER_PROCESSING_AD_UNIT_ID;
        com.ixvonix.lib.MCConfig.coolerDoneNativeAdId = com.ixvonix.lib.AdManager.COOLER_DONE_AD_UNIT_ID;
        // The store's requests (RequestManager) start from the app's context.
        com.ixvonix.lib.AppContextHolder.init(this);
        // The app's first start: greetings, clean windows and the rate-us prompt count from it.
        if (com.ixvonix.lib.MiscPreferences.getInstance().getFirstLaunchTime() == 0) {
            com.ixvonix.lib.MiscPreferences.getInstance().setFirstLaunchTime(System.currentTimeMillis());
        }
        // The daemon job keeps the app's guard service alive; nothing else schedules it.
        com.android.launcher3.lockscreen.service.DaemonJobService.scheduleJob(this);
        // The pop-up clean windows (com.obtetix.lib.cw) in the launcher's style: GuideWindowController
        // shows them over the home screen and registers their receivers (Launcher).
        com.obtetix.lib.cw.CWApp.initApp(this);
        com.obtetix.lib.cw.CWConfig.setUseLauncherStyle(true);
        com.obtetix.lib.cw.CWConfig.setShowCleanWindow(true);
        // A window's buttons open the launcher's own screens (FeatureIntentProvider), not the library's too.
        com.obtetix.lib.cw.CWConfig.setCWGuideWindowUseDefaultFlow(false);
        com.obtetix.lib.cw.CWConfig.setProductName(getString(com.obtetix.lib.cw.R.string.app_name));
    }
}
