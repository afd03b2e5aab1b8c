package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.ixvonix.lib.ItemInfo;

/** An installed app's launcher activity, as an item of the home screen. */
public class AppInfo extends ItemInfo {

    public ComponentName componentName;
    public Drawable icon;

    public AppInfo(ActivityInfo info, PackageManager pm) {
        componentName = new ComponentName(info.packageName, info.name);
        title = info.loadLabel(pm);
        icon = info.loadIcon(pm);
        intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(componentName)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }
}
