package com.ixvonix.lib;

import androidx.annotation.Nullable;

import android.content.Intent;

/**
 * All state is static and shared by the whole process. Each getter returns whatever was last set;
 * the ints default to 0 and data to null until set.
 */
public class AppInfoProvider {
    public static int requestCode;
    public static int flags;
    public static int resultCode;
    public static Intent data;

    public static int getRequestCode() {
        return requestCode;
    }

    public static int getResultCode() {
        return resultCode;
    }

    public static int getFlags() {
        return flags;
    }

    @Nullable
    public static Intent getData() {
        return data;
    }

    public static void setRequestCode(int requestCode) {
        AppInfoProvider.requestCode = requestCode;
    }

    public static void setResultCode(int resultCode) {
        AppInfoProvider.resultCode = resultCode;
    }

    public static void setFlags(int flags) {
        AppInfoProvider.flags = flags;
    }

    public static void setData(@Nullable Intent data) {
        AppInfoProvider.data = data;
    }
}
