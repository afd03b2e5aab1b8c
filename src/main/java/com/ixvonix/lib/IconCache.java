package com.ixvonix.lib;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

/** Icons of launcher activities, loaded once from the package manager and kept by component. */
public class IconCache {

    private final Context mContext;
    private final HashMap<ComponentName, Drawable> mCache = new HashMap<>();

    public IconCache(Context context) {
        mContext = context;
    }

    /** The activity's icon, or the system's default app icon when it cannot be loaded. */
    public synchronized Drawable getIcon(ComponentName component) {
        Drawable icon = mCache.get(component);
        if (icon == null) {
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

    public synchronized void remove(ComponentName component) {
        mCache.remove(component);
    }
}
