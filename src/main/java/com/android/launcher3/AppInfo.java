package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.ixvonix.lib.ItemInfo;

/** An installed app's launcher activity, as an item of the home screen. */
public class AppInfo extends ItemInfo implements android.os.Parcelable {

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

    /** The category folder AppCategoryManager sorted the app into; null until it has. */
    public String folderName;

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public com.ixvonix.lib.AppKey getAppKey() {
        return new com.ixvonix.lib.AppKey(componentName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Only the component is written; the other side reads the app again from the package manager. */
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeParcelable(componentName, flags);
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(android.os.Parcel in) {
            ComponentName component = in.readParcelable(ComponentName.class.getClassLoader());
            PackageManager pm = LauncherApplication.getInstance().getPackageManager();
            try {
                return new AppInfo(pm.getActivityInfo(component, 0), pm);
            } catch (PackageManager.NameNotFoundException | RuntimeException e) {
                return null;
            }
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    /** The same app as an item of a folder or the hidden apps. */
    public com.ixvonix.lib.AppItem2 toAppItem() {
        com.ixvonix.lib.AppItem2 item = new com.ixvonix.lib.AppItem2();
        item.title = title;
        item.icon = icon;
        item.intent = intent;
        item.itemType = itemType;
        item.rank = rank;
        item.cellX = cellX;
        item.cellY = cellY;
        return item;
    }
}
