package com.gallarel.applock.data.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app that can be launched, as AppLockUtils.getInstalledApps lists it.
 */
public class AppsListItem {

    private final Drawable applicationIcon;
    private final String applicationName;
    private final String packageName;

    public AppsListItem(Drawable applicationIcon, String applicationName, String packageName) {
        this.applicationIcon = applicationIcon;
        this.applicationName = applicationName;
        this.packageName = packageName;
    }

    public Drawable getApplicationIcon() {
        return applicationIcon;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getPackageName() {
        return packageName;
    }
}
