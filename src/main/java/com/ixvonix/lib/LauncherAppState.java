package com.ixvonix.lib;

import android.content.Context;

import com.android.launcher3.LauncherApplication;

/** The launcher's process-wide state: its app model, icon cache and grid profile. */
public class LauncherAppState {

    private static LauncherAppState sInstance;

    private final Context mContext;
    private final IconCache mIconCache;
    private AppModel mModel;

    private LauncherAppState(Context context) {
        mContext = context;
        mIconCache = new IconCache(context);
        // A new font scale or density restarts the process, so the home screen is made anew.
        new ConfigChangeReceiver(context).register();
    }

    public static synchronized LauncherAppState getInstance() {
        // A new Application (a new process) gets a new state.
        if (sInstance == null || sInstance.mContext != LauncherApplication.getAppContext()) {
            sInstance = new LauncherAppState(LauncherApplication.getAppContext());
        }
        return sInstance;
    }

    public IconCache getIconCache() {
        return mIconCache;
    }

    /** The grid every page of the home screen uses. */
    public DeviceProfile getInvariantDeviceProfile() {
        return new DeviceProfile(mContext);
    }

    public synchronized AppModel getModel() {
        if (mModel == null) {
            mModel = new AppModel(mContext);
        }
        return mModel;
    }
}
