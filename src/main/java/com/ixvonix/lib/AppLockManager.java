package com.ixvonix.lib;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.gallarel.applock.service.AppLockScheduler;
import com.gallarel.applock.service.AppLockService;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The locked packages and those unlocked since the screen last went off, starting and stopping
 * the foreground watcher, account checks for a forgotten passcode, and the listeners the app lock
 * screens report to.
 */
public class AppLockManager {

    /** Packages preselected on the selection screen when nothing was locked yet. */
    public static final Set<String> RECOMMENDED_PACKAGES = new HashSet<>(Arrays.asList(
            "com.whatsapp", "com.facebook.katana", "com.facebook.orca", "com.instagram.android",
            "com.snapchat.android", "org.telegram.messenger", "com.twitter.android",
            "com.tencent.mm", "com.google.android.gm", "com.google.android.apps.messaging",
            "com.android.mms", "com.google.android.apps.photos", "com.android.gallery3d",
            "com.android.contacts", "com.google.android.contacts", "com.android.vending"));

    private static AppLockManager instance;

    private volatile Set<String> lockedPackages = Collections.emptySet();
    private final Set<String> unlockedPackages = Collections.synchronizedSet(new HashSet<String>());
    private Callback callback;
    private EventListener eventListener;
    private BroadcastReceiver screenOffReceiver;

    public static synchronized AppLockManager getInstance() {
        if (instance == null) {
            instance = new AppLockManager();
        }
        return instance;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public EventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setLockedPackages(Set<String> packages) {
        lockedPackages = packages == null
                ? Collections.<String>emptySet()
                : Collections.unmodifiableSet(new HashSet<>(packages));
    }

    public boolean isLockedPackage(String packageName) {
        return lockedPackages.contains(packageName);
    }

    public boolean isRecommended(String packageName) {
        return RECOMMENDED_PACKAGES.contains(packageName);
    }

    /** The app stays open without the passcode until the screen goes off. */
    public void markUnlocked(String packageName) {
        if (packageName != null) {
            unlockedPackages.add(packageName);
        }
    }

    public boolean isUnlocked(String packageName) {
        return unlockedPackages.contains(packageName);
    }

    /** Locking was just turned on from the selection screen: start watching. */
    public static void onAppLockEnabled(Context context) {
        startLocking(context);
    }

    /**
     * Starts watching the foreground app: the job service where the system has a job scheduler,
     * else the intent service. Unlocked apps lock again when the screen goes off.
     */
    public static void startLocking(Context context) {
        Context appContext = context.getApplicationContext();
        AppLockManager manager = getInstance();
        manager.setLockedPackages(
                AppLockUtils.getStringSet(appContext, new HashSet<String>(), "app_lock_packages"));
        synchronized (manager) {
            if (manager.screenOffReceiver == null) {
                manager.screenOffReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        getInstance().unlockedPackages.clear();
                    }
                };
                appContext.registerReceiver(manager.screenOffReceiver,
                        new IntentFilter(Intent.ACTION_SCREEN_OFF));
            }
        }
        JobScheduler scheduler =
                (JobScheduler) appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler != null) {
            JobInfo job = new JobInfo.Builder(AppLockScheduler.JOB_ID,
                    new ComponentName(appContext, AppLockScheduler.class))
                    .setOverrideDeadline(0)
                    .build();
            scheduler.schedule(job);
        } else {
            appContext.startService(new Intent(appContext, AppLockService.class));
        }
    }

    public static void stopLocking(Context context) {
        Context appContext = context.getApplicationContext();
        JobScheduler scheduler =
                (JobScheduler) appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler != null) {
            scheduler.cancel(AppLockScheduler.JOB_ID);
        }
        appContext.stopService(new Intent(appContext, AppLockService.class));
        AppLockManager manager = getInstance();
        synchronized (manager) {
            if (manager.screenOffReceiver != null) {
                appContext.unregisterReceiver(manager.screenOffReceiver);
                manager.screenOffReceiver = null;
            }
        }
        manager.unlockedPackages.clear();
    }

    /** Asks the user to confirm the first Google account of the device. */
    public void verifyDeviceAccount(Activity activity, ResultListener listener) {
        Account[] accounts = AccountManager.get(activity).getAccountsByType("com.google");
        if (accounts == null || accounts.length == 0) {
            listener.onResult(false);
            return;
        }
        verifyAccount(activity, accounts[0], listener);
    }

    /** Asks the user to confirm the account's credentials; the listener hears whether they did. */
    public void verifyAccount(Activity activity, Account account, final ResultListener listener) {
        AccountManager.get(activity).confirmCredentials(account, null, activity,
                new AccountManagerCallback<Bundle>() {
                    @Override
                    public void run(AccountManagerFuture<Bundle> future) {
                        boolean confirmed = false;
                        try {
                            Bundle result = future.getResult();
                            confirmed = result != null
                                    && result.getBoolean(AccountManager.KEY_BOOLEAN_RESULT);
                        } catch (Exception e) {
                            Logger.error("AppLockManager", "account not confirmed", e);
                        }
                        listener.onResult(confirmed);
                    }
                }, null);
    }

    /** What the selection, passcode and forget-passcode screens report. */
    public interface Callback {
        void onSelectCreate(String source);

        void onSelectResume();

        void onSelectMenuItemSelected(int itemId);

        void onAppsLocked(List<String> packages, boolean locked);

        void onPasscodeCreate(String source);

        void onPasscodeResume();

        void onPasscodeModeClick();

        void onPasscodeResetClick();

        void onPasscodeMenuItemSelected(int itemId);

        void onForgetPasscodeConfirm();

        void onForgetPasscodeCancel();
    }

    /** What the lock screen and the manager screen report. */
    public interface EventListener {
        void onLockScreenShown(String source, String packageName);

        void onLockScreenResumed();

        void onLockScreenBackPressed();

        void onLockScreenMenuItemSelected(int itemId);

        /** isPin: PIN (true) or pattern (false); success: the passcode was right. */
        void onUnlockAttempt(String packageName, boolean isPin, boolean success);

        void onManagerShown(String source);

        void onManagerResumed();

        void onManagerMenuItemSelected(int itemId);

        void onLockStateChanged(List<String> packages, boolean locked);
    }

    public interface ResultListener {
        void onResult(boolean isPasscodeCorrect);
    }
}
