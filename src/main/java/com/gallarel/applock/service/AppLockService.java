/*
 * Does the same foreground-app polling as the job-based scheduler, but inside an IntentService,
 * where onHandleIntent already runs on the service's worker thread. Each intent loads the saved
 * locked-package set into AppLockManager and then enters the loop, which runs until onDestroy
 * clears the running flag.
 */
package com.gallarel.applock.service;

import androidx.annotation.Nullable;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.gallarel.applock.ui.AppLockActivity;
import com.ixvonix.lib.AppLockManager;
import com.ixvonix.lib.AppLockStatus;
import com.ixvonix.lib.AppLockUtils;

import java.util.HashSet;

/**
 * A service to do locking job for apps.
 */
public class AppLockService extends IntentService {

    public boolean lockEnabled;
    public ActivityManager activityManager;
    /**
     * Written on the main thread and read by the loop on onHandleIntent's worker thread; volatile
     * keeps the cleared value visible to the loop.
     */
    public volatile boolean running = false;

    public AppLockService() {
        super("AppLockService");
    }

    private void monitorForegroundApps() {
        while (running) {
            String topPackageName = AppLockStatus.getForegroundPackage(this, activityManager);
            // When the lock screen is not needed the loop sleeps 500 ms before polling again;
            // reaching the launch line means the top app is locked and not marked unlocked.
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
                AppLockService.class.getName());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The enable flag is read once at creation, so a later change needs a new service
        // instance.
        lockEnabled = AppLockUtils.getBoolean(getApplicationContext(), false, "app_lock_state");
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        running = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
    }

    @Override
    public void onHandleIntent(Intent intent) {
        AppLockManager.getInstance().setLockedPackages(AppLockUtils.getStringSet(this, new HashSet<String>(), "app_lock_packages"));
        monitorForegroundApps();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null rejects binding.
        return null;
    }
}
