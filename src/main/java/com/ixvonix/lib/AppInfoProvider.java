package com.ixvonix.lib;

import androidx.annotation.Nullable;

import android.content.Intent;

/**
 * All state is static and shared by the whole process. Each getter returns whatever was last set;
 * the ints default to 0 and launchIntent to null until set.
 */
public class AppInfoProvider {
    public static int appIconRes;
    public static int smallIconRes;
    public static int appNameRes;
    public static Intent launchIntent;

    public static int getAppIconRes() {
        return appIconRes;
    }

    public static int getAppNameRes() {
        return appNameRes;
    }

    public static int getSmallIconRes() {
        return smallIconRes;
    }

    @Nullable
    public static Intent getLaunchIntent() {
        return launchIntent;
    }

    public static void setAppIconRes(int appIconRes) {
        AppInfoProvider.appIconRes = appIconRes;
    }

    public static void setAppNameRes(int appNameRes) {
        AppInfoProvider.appNameRes = appNameRes;
    }

    public static void setSmallIconRes(int smallIconRes) {
        AppInfoProvider.smallIconRes = smallIconRes;
    }

    public static void setLaunchIntent(@Nullable Intent launchIntent) {
        AppInfoProvider.launchIntent = launchIntent;
    }
}
