package com.ixvonix.lib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

/** An app or shortcut placed on the home screen, in a folder or in the hidden-apps panel. */
public class AppItem2 extends ItemInfo {

    public Bitmap iconBitmap;
    public Drawable icon;
    public CharSequence disabledMessage;
    public UserHandle user;

    public AppItem2() {
    }

    public AppItem2(Intent intent, CharSequence title, CharSequence disabledMessage, Bitmap icon, UserHandle user) {
        this.intent = intent;
        this.title = title;
        this.disabledMessage = disabledMessage;
        this.iconBitmap = icon;
        this.user = user;
        this.itemType = 1;
    }

    /** The app's launcher activity as an app item that starts it. */
    public static AppItem2 fromActivityInfo(ActivityInfo info, Context context) {
        PackageManager pm = context.getPackageManager();
        AppItem2 item = new AppItem2();
        item.itemType = 0;
        item.title = info.loadLabel(pm);
        item.icon = info.loadIcon(pm);
        item.intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(info.packageName, info.name))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return item;
    }

    /** The component the item's intent starts, or null. */
    public ComponentName getTargetComponent() {
        return intent != null ? intent.getComponent() : null;
    }

    @Override
    public String toString() {
        return "AppItem2(" + title + ", " + getTargetComponent() + ", rank " + rank + ")";
    }
}
