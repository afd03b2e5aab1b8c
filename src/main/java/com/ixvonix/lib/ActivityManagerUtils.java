/*
 * Reports whether the device is low-RAM, returning false below API 19, where
 * ActivityManager.isLowRamDevice does not exist, without calling it.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import android.app.ActivityManager;
import android.os.Build;

public final class ActivityManagerUtils {
    public static boolean isLowRamDevice(@NonNull ActivityManager manager) {
        return Build.VERSION.SDK_INT >= 19 && manager.isLowRamDevice();
    }
}
