/*
 * Holds process-wide advertising setup. init creates the single AdsManager instance, keeps the
 * first context it is given, and starts the Google Mobile Ads and Audience Network SDKs, recording
 * success in static flags. register is the entry point from an Application: it runs init with the
 * application context, then attaches the instance's activity lifecycle callbacks, so the instance
 * must already exist by then. getWorkerHandler separately offers a background thread that is
 * started on first use.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

public class AdsManager {
    public static AdsManager instance;

    /**
     * Separate locks guard the instance and the context, so reading one never waits on the other;
     * the worker thread fields are guarded instead by the class lock that getWorkerHandler holds.
     */
    public final static Object instanceLock = new Object();
    public final static Object contextLock = new Object();
    public final static Object handlerLock = new Object();

    public static Context appContext;
    public static HandlerThread workerThread;
    public static Handler workerHandler;
    /**
     * Set true only after the matching SDK initialize call returns without throwing; a failure
     * leaves it false so that a later init call tries again.
     */
    public static boolean mobileAdsInitialized;
    public static boolean audienceNetworkInitialized;
    /**
     * Registered with the Application by register; each callback body here is empty.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

    };
    @NonNull
    public final UserPresentListener userPresentListener = new UserPresentListener() {
        @Override
        public void onUserPresent() {

        }
    };

    public static Context getContext() {
        synchronized (contextLock) {
            return appContext;
        }
    }

    @Nullable
    public static AdsManager getInstance() {
        synchronized (instanceLock) {
            return instance;
        }
    }

    /**
     * The first call creates and starts the worker thread, and later calls reuse it; the
     * class-level lock stops two first callers from starting two threads. The handler posts to
     * that thread's looper, so work sent through it runs off the main thread, one message at a
     * time.
     */
    public synchronized static Handler getWorkerHandler() {
        if (workerThread == null) {
            workerThread = new HandlerThread(AdsManager.class.getSimpleName() + "-Worker");
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }
        return workerHandler;
    }

    /**
     * Initializes advertising SDKs
     */
    public static void init(final Context context) {
        // only one instance of object may exist
        synchronized (instanceLock) {
            // Only the first call creates the instance; later calls keep it, so lifecycleCallbacks
            // and userPresentListener stay the same objects.
            if (instance == null) {
                instance = new AdsManager();
            }
        }
        // application context
        synchronized (contextLock) {
            // Only the first context passed in is kept. When init is reached through register,
            // this is the application context, which lives as long as the process.
            if (appContext == null) {
                appContext = context;
            }
        }
        // ads SDK
        AdsManager.initMobileAds(context);

        // Catches only Exception, so an Error thrown by this SDK propagates out of init, whereas
        // initMobileAds catches Throwable.
        if (!audienceNetworkInitialized) {
            try {
                AudienceNetworkAds.initialize(context);
                audienceNetworkInitialized = true;
            } catch (Exception e) {
                audienceNetworkInitialized = false;
            }
        }
    }

    /**
     * Initializes Google MobileAds SDK
     */
    public static boolean initMobileAds(final @NonNull Context context) {
        // do not initialize more than one time
        if (mobileAdsInitialized) {
            return true;
        }

        try {
            // Passes the application context rather than the argument itself, even when an
            // Activity was given.
            MobileAds.initialize(context.getApplicationContext());

            mobileAdsInitialized = true;
        } catch (Throwable error) {
            mobileAdsInitialized = false;
        }
        // Returns the flag just set: true on success, false if initialize threw.
        return AdsManager.isMobileAdsInitialized();
    }

    /**
     * init runs first because it creates the instance that getInstance returns on the next line;
     * without it that call would yield null.
     */
    public static void register(final Application application) {
        // SDK
        init(application.getApplicationContext());
        // listen activity state
        application.registerActivityLifecycleCallbacks(AdsManager.getInstance().lifecycleCallbacks);
    }

    public static boolean isMobileAdsInitialized() {
        return mobileAdsInitialized;
    }

    public static boolean isAudienceNetworkInitialized() {
        return audienceNetworkInitialized;
    }

    /**
     * Forwards to userPresentListener, whose body does nothing, so this call has no visible
     * effect.
     */
    public void notifyUserPresent() {
        userPresentListener.onUserPresent();
    }

    public interface UserPresentListener {
        void onUserPresent();
    }
}
