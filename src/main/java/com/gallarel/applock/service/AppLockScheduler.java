/*
 * Runs a foreground-app polling loop on its own worker thread while a scheduled job is active.
 * onCreate reads the saved enable flag, gets the ActivityManager and starts the worker thread.
 * onStartJob loads the saved locked-package set into the shared AppLockManager and posts the
 * polling runnable to that thread. Each pass opens the lock screen for a locked, not-unlocked top
 * package, or sleeps 500 ms otherwise, until onDestroy clears the running flag; onStopJob quits
 * the worker looper.
 */
package com.gallarel.applock.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.gallarel.applock.ui.AppLockActivity;
import com.ixvonix.lib.AppLockManager;
import com.ixvonix.lib.AppLockStatus;
import com.ixvonix.lib.AppLockUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Job service that watches the foreground app and shows the lock screen for locked apps.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AppLockScheduler extends JobService {

    public static final int JOB_ID = 999;
    public boolean lockEnabled;
    public ActivityManager activityManager;
    public HandlerThread workerThread;
    public Handler handler;
    /**
     * Written on the main thread by onCreate and onDestroy and read by the worker loop, so it is
     * volatile to make the cleared value visible to the loop.
     */
    public volatile boolean running = false;

    public Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            monitorForegroundApps();
        }
    };

    private void monitorForegroundApps() {
        while (running) {
            String topPackageName = AppLockStatus.getForegroundPackage(this, activityManager);
            // Any one of these conditions skips the launch: lock disabled, an ignored or empty
            // package, a package outside the locked set, or one already marked unlocked.
            if (!lockEnabled || AppLockStatus.isIgnoredPackage(this, topPackageName)
                || TextUtils.isEmpty(topPackageName)
                || !AppLockManager.getInstance().isLockedPackage(topPackageName)
                || AppLockManager.getInstance().isUnlocked(topPackageName)) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }
            AppLockActivity.launchForPackage(getApplicationContext(), topPackageName,
                AppLockScheduler.class.getName());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The enable flag is read once here, so a later change to app_lock_state only takes effect
        // when the service is created again.
        lockEnabled = AppLockUtils.getBoolean(getApplicationContext(), false, "app_lock_state");
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        running = true;
        workerThread = new HandlerThread(AppLockScheduler.class.getSimpleName());
        workerThread.start();
        handler = new Handler(workerThread.getLooper());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        Set<String> lockedPackages = AppLockUtils.getStringSet(this, new HashSet<String>(), "app_lock_packages");
        AppLockManager.getInstance().setLockedPackages(lockedPackages);
        // Posting hands the blocking loop to the worker thread; returning true tells the system
        // the job keeps running after this method returns.
        handler.post(checkRunnable);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        workerThread.quit();
        return true;
    }
}
