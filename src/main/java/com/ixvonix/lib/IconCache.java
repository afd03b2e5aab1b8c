package com.ixvonix.lib;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

/**
 * Icons of launcher activities, loaded once and kept by component. An activity the launcher apps
 * service lists gets its icon through the icon provider (KikaIconProvider: the launcher's own icon
 * for a common app's category, when it ships one); any other, from the package manager.
 */
public class IconCache {

    private final Context mContext;
    private final HashMap<ComponentName, Drawable> mCache = new HashMap<>();
    private final IconProvider mIconProvider;

    public IconCache(Context context) {
        mContext = context;
        mIconProvider = new com.android.launcher3.util.KikaIconProvider(context);
    }

    /** The activity's icon, or the system's default app icon when it cannot be loaded. */
    public synchronized Drawable getIcon(ComponentName component) {
        Drawable icon = mCache.get(component);
        if (icon == null) {
            android.content.pm.LauncherActivityInfo info = findActivity(component);
            if (info != null) {
                icon = mIconProvider.getIcon(info, mContext.getResources().getDisplayMetrics().densityDpi);
                mCache.put(component, icon);
                return icon;
            }
            PackageManager pm = mContext.getPackageManager();
            try {
                icon = pm.getActivityIcon(component);
            } catch (PackageManager.NameNotFoundException e) {
                icon = pm.getDefaultActivityIcon();
            }
            mCache.put(component, icon);
        }
        return icon;
    }

    private android.content.pm.LauncherActivityInfo findActivity(ComponentName component) {
        for (android.content.pm.LauncherActivityInfo info : LauncherAppsCompat.getInstance(mContext)
                .getActivityList(component.getPackageName(), PackageRecord.fromUser(null))) {
            if (component.equals(info.getComponentName())) {
                return info;
            }
        }
        return null;
    }

    public synchronized void remove(ComponentName component) {
        mCache.remove(component);
    }
}
