package com.gallarel.applock.data.model;

import android.graphics.drawable.Drawable;

/**
 * An app row, checked when the app is (to be) locked.
 */
public class AppItem extends BaseItem {

    private final Drawable appIcon;
    private final String appName;
    private final String packageName;
    private boolean selected;

    public AppItem(Drawable appIcon, String appName, String packageName) {
        this.appIcon = appIcon;
        this.appName = appName;
        this.packageName = packageName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int getType() {
        return TYPE_APP;
    }
}
