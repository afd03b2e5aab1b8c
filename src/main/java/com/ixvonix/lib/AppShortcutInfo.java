/*
 * Holds a shortcut's title, package name, activity name and icon, with Gson field names given by
 * @SerializedName; the getters return the fields as stored, each possibly null.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

public class AppShortcutInfo {
    @SerializedName("title")
    @Nullable
    public String title;

    @SerializedName("pkgName")
    @Nullable
    public String packageName;

    @SerializedName("activityName")
    @Nullable
    public String activityName;

    @SerializedName("icon")
    @Nullable
    public Bitmap icon;

    @Nullable
    public String getActivityName() {
        return activityName;
    }

    @Nullable
    public Bitmap getIcon() {
        return icon;
    }

    @Nullable
    public String getPackageName() {
        return packageName;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only whether an icon is present, never the bitmap itself.
        return "title:" + title + ", pkgName:" + packageName + ", activityName:" + activityName + ", has icon:" + (icon != null);
    }
}
