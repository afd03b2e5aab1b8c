package com.ixvonix.lib;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;

import java.util.HashMap;
import java.util.List;

/** The system's launcher apps service: activities of a package and package changes. */
public class LauncherAppsCompat {

    /** Told of package changes in any profile. */
    public interface PackageChangeListener {
        void onPackageRemoved(String packageName, PackageRecord user);

        void onPackageAdded(String packageName, PackageRecord user);

        void onPackageChanged(String packageName, PackageRecord user);

        void onPackagesAvailable(String[] packages, PackageRecord user, boolean replacing);

        void onPackagesUnavailable(String[] packages, PackageRecord user, boolean replacing);

        void onPackagesSuspended(String[] packages, PackageRecord user);

        void onPackagesUnsuspended(String[] packages, PackageRecord user);
    }

    private static LauncherAppsCompat sInstance;

    private final Context mContext;
    private final LauncherApps mLauncherApps;
    private final HashMap<PackageChangeListener, LauncherApps.Callback> mCallbacks = new HashMap<>();

    private LauncherAppsCompat(Context context) {
        mContext = context;
        mLauncherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
    }

    public static synchronized LauncherAppsCompat getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new LauncherAppsCompat(context.getApplicationContext());
        }
        return sInstance;
    }

    /** The launcher activities of the package for the user. */
    public List<LauncherActivityInfo> getActivityList(String packageName, PackageRecord user) {
        return mLauncherApps.getActivityList(packageName, user.getUser());
    }

    /** The launcher activity the intent names for the user; null when there is none. */
    public LauncherActivityInfo resolveActivity(android.content.Intent intent, PackageRecord user) {
        return mLauncherApps.resolveActivity(intent, user.getUser());
    }

    public void addPackageChangeListener(final PackageChangeListener listener) {
        LauncherApps.Callback callback = new LauncherApps.Callback() {
            @Override
            public void onPackageRemoved(String packageName, UserHandle user) {
                listener.onPackageRemoved(packageName, PackageRecord.fromUser(user));
            }

            @Override
            public void onPackageAdded(String packageName, UserHandle user) {
                listener.onPackageAdded(packageName, PackageRecord.fromUser(user));
            }

            @Override
            public void onPackageChanged(String packageName, UserHandle user) {
                listener.onPackageChanged(packageName, PackageRecord.fromUser(user));
            }

            @Override
            public void onPackagesAvailable(String[] packageNames, UserHandle user, boolean replacing) {
                listener.onPackagesAvailable(packageNames, PackageRecord.fromUser(user), replacing);
            }

            @Override
            public void onPackagesUnavailable(String[] packageNames, UserHandle user, boolean replacing) {
                listener.onPackagesUnavailable(packageNames, PackageRecord.fromUser(user), replacing);
            }

            @Override
            public void onPackagesSuspended(String[] packageNames, UserHandle user) {
                listener.onPackagesSuspended(packageNames, PackageRecord.fromUser(user));
            }

            @Override
            public void onPackagesUnsuspended(String[] packageNames, UserHandle user) {
                listener.onPackagesUnsuspended(packageNames, PackageRecord.fromUser(user));
            }
        };
        mCallbacks.put(listener, callback);
        mLauncherApps.registerCallback(callback, new Handler(Looper.getMainLooper()));
    }

    public void removePackageChangeListener(PackageChangeListener listener) {
        LauncherApps.Callback callback = mCallbacks.remove(listener);
        if (callback != null) {
            mLauncherApps.unregisterCallback(callback);
        }
    }
}
