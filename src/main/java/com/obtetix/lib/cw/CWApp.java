package com.obtetix.lib.cw;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.google.android.gms.ads.MobileAds;
import com.obtetix.lib.cw.manager.CWGuideWindowManager;
import com.obtetix.lib.cw.services.keeplive.CWGuardService;
import com.obtetix.lib.cw.ui.CWGuideWindow;

public class CWApp {
	public static CWApp sInstance;
	public static final Object INSTANCE_LOCK = new Object();

	public static Context mAppContext;
	public static final Object CONTEXT_LOCK = new Object();
	public static final Object USER_PRESENT_LOCK = new Object();

	public static boolean mAdMobHasInited = false;

	public Application.ActivityLifecycleCallbacks mLifecycleCallback = new Application.ActivityLifecycleCallbacks() {

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
			// Every resumed activity starts the guard service again, not only the first one.
			CWGuardService.start(activity, true);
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

	public static HandlerThread mHandlerThread;
	public static Handler mWorkerHandler;

	@Nullable
	public static CWApp getInstance() {
		synchronized (INSTANCE_LOCK) {
			return sInstance;
		}
	}

	public static void initApp(Application app) {
		init(app.getApplicationContext());
		// init above always sets sInstance before returning, so this dereference never sees null.
		app.registerActivityLifecycleCallbacks(sInstance.mLifecycleCallback);
	}

	public static void init(Context context) {
		synchronized (INSTANCE_LOCK) {
			if (sInstance == null) {
				sInstance = new CWApp();
			}
		}

		synchronized (CONTEXT_LOCK) {
			if (mAppContext == null) {
				// Only the first context is kept, and later calls never replace it. initApp passes
				// the application context, so it outlives any activity.
				mAppContext = context;
			}
		}

		initAdMobAd(context);

		CWGuardService.start(context, true);
	}

	public static boolean initAdMobAd(@NonNull Context context) {
		// This flag is read and written without a lock. A failed initialize leaves it false, so
		// the next call tries again.
		if (mAdMobHasInited) {
			return true;
		}

		try {
			MobileAds.initialize(context.getApplicationContext());
			mAdMobHasInited = true;
		} catch (Throwable t) {
			mAdMobHasInited = false;
		}

		return mAdMobHasInited;
	}

	public static Context getContext() {
		synchronized (CONTEXT_LOCK) {
			return mAppContext;
		}
	}

	/**
	 * The worker thread is started lazily on first use and shared afterwards. Synchronizing makes
	 * concurrent first calls create only one thread.
	 */
	public synchronized static Handler getWorkerHandler() {
		if (mHandlerThread == null) {
			mHandlerThread = new HandlerThread("Worker");
			mHandlerThread.start();
			mWorkerHandler = new Handler(mHandlerThread.getLooper());
		}
		return mWorkerHandler;
	}

	public interface UserPresentListener {
		void onUserPresent();
	}

	@NonNull
	public final UserPresentListener mUserPresentListener = new UserPresentListener() {
		@Override
		public void onUserPresent() {
			// This uses the context stored by init, which is null if init has not run yet.
			CWGuideWindowManager.getInstance().createLogWindow(getContext(), CWGuideWindow.TYPE_INSUFFICIENT_MEMORY_CAPACITY);
		}
	};

	public void notifyUserPresent() {
		mUserPresentListener.onUserPresent();
	}
}
