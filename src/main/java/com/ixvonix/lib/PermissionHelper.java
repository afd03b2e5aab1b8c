/*
 * Singleton that holds the notification-cleaning state: a master enabled flag, the allowed-package
 * list and per-package buckets of intercepted notifications. Both collections are keyed by
 * package-name hash and each is guarded by its own lock object. The allowed list is loaded on the
 * worker handler from SharedPreferences, or from a default JSON resource before anything was
 * saved, and is written back by scheduleSave; enable and disable persist the master switch the
 * same way. Intercepted notifications come in through storeNotification and postNotification, and
 * changes reach weakly held ToggleListeners. It also reports whether listener access is granted
 * and opens the settings screen and guide overlay.
 */
package com.ixvonix.lib;

import com.android.launcher3.LauncherApplication;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.obtetix.notification.listener.MontiNotificationListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PermissionHelper {
    /**
     * Preferences file holding both the master switch and the allowed-apps JSON.
     */
    public static final String BLOCKED_APPS_FILE = "blocked_apps_file";
    public static final String NC_MASTER_SWITCH_KEY = "nc_master_switch_on";
    public static final String NC_ALLOWED_APPS_KEY = "nc_allowed_apps";
    public static final String ALLOW_APPS_KEY = "allow_apps";
    public static final String PKG_NAME_KEY = "pkgName";

    @Nullable
    public static PermissionHelper instance;

    public enum Result {
        OK,
        FAIL
    }

    /**
     * Gson target for the stored JSON; its outer key matches the one buildAllowedAppsJson writes.
     */
    public class AllowAppsResponse {
        @SerializedName(ALLOW_APPS_KEY)
        public List<AppShortcutInfo> allowApps = new ArrayList<>();
    }

    /**
     * Static, so every instance shares it; each constructor call registers this same object with
     * NotificationMonitor.
     */
    public static NotificationMonitor.NotificationCallback listener = new DefaultListenerCallback();
    /**
     * Checked before any notification is intercepted; each new instance starts enabled, and in
     * this class only enable and disable change it.
     */
    public boolean enabled = true;

    /**
     * Keyed by keyOf(pkgName) and touched under bucketLock; values are never null, since
     * storeNotification only puts non-null buckets.
     */
    @NonNull
    public SparseArray<AppCacheInfo> appBuckets = new SparseArray<>();

    /**
     * Keyed by keyOf(pkgName) and guarded by allowedLock. parseAllowedApps replaces the reference,
     * so reads go through the lock instead of caching the field.
     */
    @NonNull
    public SparseArray<AppShortcutInfo> allowedApps = new SparseArray<>();

    @NonNull
    public final Object bucketLock = new Object();

    @NonNull
    public final Object allowedLock = new Object();

    /**
     * Also serves as its own lock. Entries whose referent was collected stay in the list and are
     * skipped when notifying.
     */
    @NonNull
    public final List<WeakReference<ToggleListener>> stateListeners = new ArrayList<>();

    /**
     * A single reusable instance, so scheduleSave can remove a pending run before posting again.
     * It snapshots the list under allowedLock as a shallow clone and writes it off the lock with
     * the asynchronous apply().
     */
    @NonNull
    public final Runnable persistTask = new Runnable() {
        @Override
        public void run() {
            Context context = LauncherApplication.getAppContext();
            if(context == null) {
                return;
            }

            SharedPreferences prefs = context.getSharedPreferences(BLOCKED_APPS_FILE, Context.MODE_PRIVATE);
            if(prefs == null) {
                return;
            }

            SparseArray<AppShortcutInfo> source;
            synchronized(allowedLock) {
                source = allowedApps.clone();
            }

            // An empty list is saved as "", so a later fresh load finds the key and does not
            // re-add the app's own package. Because parseAllowedApps ignores empty input, that
            // load ends with no allowed apps.
            String serialized = buildAllowedAppsJson(source);
            prefs.edit()
                    .putString(NC_ALLOWED_APPS_KEY, serialized)
                    .apply();
        }
    };

    @NonNull
    public final PermissionGuideOverlay guideOverlay = new PermissionGuideOverlay();

    public PermissionHelper() {
        NotificationMonitor.getInstance().addCallback(listener);
    }

    /**
     * Writes {"allow_apps":[{"pkgName":...}, ...]}, skipping null entries and empty package names.
     * A null or empty source, or a failed outer put, yields "" rather than an empty array.
     */
    @NonNull
    private String buildAllowedAppsJson(@Nullable SparseArray<AppShortcutInfo> source) {
        if(source == null || source.size() == 0) {
            return "";
        }

        JSONArray appsArray = new JSONArray();
        for(int i = 0; i < source.size(); i++) {
            AppShortcutInfo info = source.valueAt(i);
            String pkgName = (info == null) ? null : info.getPackageName();
            if(!TextUtils.isEmpty(pkgName)) {
                JSONObject appObject = new JSONObject();
                try {
                    appObject.put(PKG_NAME_KEY, pkgName);
                } catch(Exception ignore) {
                    continue;
                }

                appsArray.put(appObject);
            }
        }

        JSONObject result = new JSONObject();
        try {
            result.put(ALLOW_APPS_KEY, appsArray);
        } catch(Exception ignore) {
            return "";
        }

        return result.toString();
    }

    /**
     * Synchronized so concurrent first calls create a single instance, whose constructor registers
     * the shared listener.
     */
    @NonNull
    public synchronized static PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }

        return instance;
    }

    /**
     * Stores only the package name under its hash key, overwriting any entry for the same package;
     * nothing is persisted until scheduleSave runs.
     */
    public void addAllowedApp(@Nullable String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }

        AppShortcutInfo info = new AppShortcutInfo();
        info.packageName = pkgName;
        synchronized (allowedLock) {
            allowedApps.put(keyOf(pkgName), info);
        }
    }

    public void addStateListener(@Nullable ToggleListener l) {
        if (l == null) {
            return;
        }

        synchronized (stateListeners) {
            stateListeners.add(new WeakReference<>(l));
        }
    }

    /**
     * Sets the listener service component to disabled and then enabled, both with DONT_KILL_APP;
     * any failure is swallowed.
     */
    public void toggleListenerComponent(@NonNull Context context) {
        try {
            PackageManager pm = context.getPackageManager();

            pm.setComponentEnabledSetting(new ComponentName(context, MontiNotificationListener.class),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
            pm.setComponentEnabledSetting(new ComponentName(context, MontiNotificationListener.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        } catch (Exception ignore) {
        }
    }

    /**
     * The flag changes at once; the preference write is posted to the worker handler.
     */
    public void disable() {
        enabled = false;
        saveMasterSwitch(false);
    }

    public void enable() {
        enabled = true;
        saveMasterSwitch(true);
    }

    /**
     * Clears the notifications in every bucket but keeps the buckets themselves. Listeners are
     * told false while bucketLock is held, so stateListeners is locked inside it.
     */
    public void flushNotifications() {
        synchronized (bucketLock) {
            if (appBuckets == null || appBuckets.size() == 0) {
                return;
            }

            for (int i = 0; i < appBuckets.size(); i++) {
                int key = appBuckets.keyAt(i);
                AppCacheInfo bucket = appBuckets.get(key);
                bucket.clearNotifications();
            }

            //When no notifications to be shown
            notifyListeners(false);
        }
    }

    /**
     * Returns a shallow clone that shares the AppCacheInfo objects, or null rather than an empty
     * array when no bucket exists.
     */
    @Nullable
    public SparseArray<AppCacheInfo> getBuckets() {
        synchronized (bucketLock) {
            return (appBuckets.size() > 0) ? appBuckets.clone() : null;
        }
    }

    /**
     * Checks if notification access has been granted.
     *
     * @param context A valid context reference.
     * @return Returns true if access has been granted, returns false otherwise or on error.
     */
    public boolean isAccessGranted(@Nullable Context context) {
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                return hasNotificationAccess(context, Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            } else {
                return hasNotificationAccess(context, "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            }
        } catch (Exception e) {
            Log.e("NCManager", "Exception while asking for NC permission " + e.getMessage());
            return false;
        }
    }

    /**
     * An empty or null name counts as listed, which makes callers leave that notification alone.
     */
    public boolean isAppListed(@Nullable String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return true;
        }

        int key = keyOf(pkgName);
        synchronized (allowedLock) {
            return allowedApps.indexOfKey(key) >= 0;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The callback runs on the worker thread: FAIL only when there is no application context,
     * otherwise OK even if no preferences were read. Before the key was ever saved, the default
     * resource JSON is parsed and the app's own package is added.
     */
    public void loadAllowedApps(final @Nullable ResultCallback callback) {
        LauncherApplication.getWorkerHandler().post(new Runnable() {
            @Override
            public void run() {
                Context context = LauncherApplication.getAppContext();
                if(context == null) {
                    notifyResult(callback, Result.FAIL);
                    return;
                }

                String defaultData = context.getResources().getString(R.string.nc_default_allow_apps); //default json
                SharedPreferences sharedPreferences = context.getSharedPreferences(BLOCKED_APPS_FILE, Context.MODE_PRIVATE);
                if(sharedPreferences != null) {
                    boolean addSelf = !sharedPreferences.contains(NC_ALLOWED_APPS_KEY);
                    String dataString = sharedPreferences.getString(NC_ALLOWED_APPS_KEY, defaultData); //sharedPref json
                    parseAllowedApps(dataString, addSelf);
                }

                notifyResult(callback, Result.OK);
            }
        });
    }

    public void hideAccessGuide(@Nullable Context context) {
        guideOverlay.removeOverlay(context);
    }

    public void showAccessGuide(@Nullable Context context) {
        guideOverlay.showOverlay(context);
    }

    public void postNotification(@Nullable String pkgName, @Nullable NotificationInfo info) {
        storeNotification(pkgName, info, true);
    }

    /**
     * The bucket is found or created under bucketLock, but merging and adding the notification
     * happen after the lock is released. With postListener false nothing is announced, which lets
     * batch callers notify once at the end.
     */
    public void storeNotification(@Nullable String pkgName, @Nullable NotificationInfo info, boolean postListener) {
        if(TextUtils.isEmpty(pkgName) || info == null) {
            return;
        }

        AppCacheInfo bucketEntry;
        synchronized (bucketLock) {
            int key = keyOf(pkgName);
            bucketEntry = appBuckets.get(key);
            if (bucketEntry == null) {
                bucketEntry = new AppCacheInfo();
                bucketEntry.packageName = pkgName;
            }

            appBuckets.put(keyOf(pkgName), bucketEntry);
        }

        boolean visibleChange = bucketEntry.mergeNotification(info);
        bucketEntry.addNotification(info);

        if (postListener) {
            notifyListeners(visibleChange);
        }
    }

    public void removeAllowedApp(@Nullable String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }

        int key = keyOf(pkgName);
        synchronized (allowedLock) {
            int index = allowedApps.indexOfKey(key);
            if (index >= 0) {
                allowedApps.removeAt(index);
            }
        }
    }

    /**
     * Compares referents by identity and removes every entry pointing to l, duplicates included;
     * entries with cleared referents stay.
     */
    public void removeStateListener(@Nullable ToggleListener l) {
        if (l == null) {
            return;
        }

        List<WeakReference<ToggleListener>> listenersToBeRemoved = new ArrayList<>();
        synchronized (stateListeners) {
            for (WeakReference<ToggleListener> listener : stateListeners) {
                ToggleListener staleListener = listener == null ? null : listener.get();
                if (staleListener == l) {
                    listenersToBeRemoved.add(listener);
                }
            }

            if (listenersToBeRemoved.size() > 0) {
                stateListeners.removeAll(listenersToBeRemoved);
            }
        }
    }

    /**
     * Removing first collapses calls made before the worker runs: add, add and remove in quick
     * succession lead to one write of the final list.
     */
    public void scheduleSave() {
        LauncherApplication.getWorkerHandler().removeCallbacks(persistTask);
        LauncherApplication.getWorkerHandler().post(persistTask);
    }

    /**
     * Does nothing below API 18, where notification listeners don't exist; the outcome arrives in
     * the activity's onActivityResult with requestCode.
     */
    public void openSettingsForResult(@Nullable Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }

        startSettingsActivity(activity, Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, requestCode);
    }

    /**
     * Access counts as granted when this app's package is among the enabled listener packages; a
     * null context gives false.
     */
    private boolean hasNotificationAccess(@Nullable Context context, @NonNull String settingsCode) throws Exception {

        if (context == null) {
            return false;
        }

        // The enabled notification listeners answer on every API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return androidx.core.app.NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
        } else {
            return androidx.core.app.NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
        }
    }

    /**
     * String.hashCode is the SparseArray key, so two packages with equal hashes share one slot in
     * both collections.
     */
    private int keyOf(@NonNull String pkgName) {
        return pkgName.hashCode();
    }

    /**
     * Runs while iterating stateListeners, so onToggle must not add or remove state listeners,
     * which can raise ConcurrentModificationException.
     */
    private void notifyListeners(boolean visibleChange) {
        synchronized (stateListeners) {
            for (WeakReference<ToggleListener> listener : stateListeners) {
                ToggleListener l = listener == null ? null : listener.get();
                if (l != null) {
                    l.onToggle(visibleChange);
                }
            }
        }
    }

    private void notifyResult(@Nullable ResultCallback callback, @NonNull Result result) {
        if(callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * Builds the new list off the lock and swaps it in under allowedLock, so readers never see it
     * half filled. Empty input returns early and keeps the current list, while JSON whose
     * allow_apps is missing or empty yields an empty list and skips addSelf. Later duplicates
     * overwrite earlier ones, and malformed JSON makes Gson throw, which is not caught here.
     */
    @androidx.annotation.WorkerThread
    private void parseAllowedApps(@Nullable String json, boolean addSelf) {
        if (TextUtils.isEmpty(json)) {
            return;
        }

        Gson gson = new GsonBuilder().create();
        AllowAppsResponse response = gson.fromJson(json, AllowAppsResponse.class);
        SparseArray<AppShortcutInfo> tempArray = new SparseArray<>();

        if (response != null && response.allowApps != null && response.allowApps.size() > 0) {
            if(addSelf) {
                Context context = LauncherApplication.getAppContext();
                Resources resources = context.getResources();
                AppShortcutInfo myInfo = new AppShortcutInfo();
                myInfo.packageName = context.getPackageName();
                myInfo.title = resources.getString(AppInfoProvider.getAppNameRes());
                response.allowApps.add(myInfo);
            }

            for (AppShortcutInfo allowed : response.allowApps) {
                if (allowed == null) {
                    continue;
                }

                String pkgName = allowed.getPackageName();
                if (TextUtils.isEmpty(pkgName)) {
                    continue;
                }

                int key = keyOf(pkgName);
                tempArray.put(key, allowed);
            }
        }

        synchronized (allowedLock) {
            allowedApps.clear();
            allowedApps = tempArray.clone();
        }
    }

    private void startSettingsActivity(@NonNull Activity activity, @NonNull String action, int requestCode) {
        Intent intent = new Intent(action);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Posted to the worker handler and written with apply(); this class only writes the key and
     * never reads it back.
     */
    private void saveMasterSwitch(final boolean enabled) {
        LauncherApplication.getWorkerHandler().post(new Runnable() {
            @Override
            public void run() {
                Context context = LauncherApplication.getAppContext();
                if(context == null) {
                    return;
                }

                SharedPreferences prefs = context.getSharedPreferences(BLOCKED_APPS_FILE, Context.MODE_PRIVATE);
                if(prefs == null) {
                    return;
                }

                prefs.edit()
                        .putBoolean(NC_MASTER_SWITCH_KEY, enabled)
                        .apply();
            }
        });
    }

    /**
     * Called on the worker thread by loadAllowedApps.
     */
    public interface ResultCallback {
        void onResult(Result result);
    }
}
