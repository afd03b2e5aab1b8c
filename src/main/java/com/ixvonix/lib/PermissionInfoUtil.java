/*
 * Splits a PermissionInfo protection value into its base level and its extra flags. On Android P
 * and later it uses the dedicated getters, and on older versions it masks bits.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import android.annotation.SuppressLint;
import android.content.pm.PermissionInfo;
import android.os.Build;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Some utilities to compute additional information on {@link PermissionInfo}.
 */
public final class PermissionInfoUtil {
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProtectionLevel {
    }

    @SuppressLint({"WrongConstant"})
    public static int getBaseProtectionLevel(@NonNull PermissionInfo info) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return info.getProtection();
        }

        // Example: PROTECTION_SIGNATURE | PROTECTION_FLAG_PRIVILEGED gives PROTECTION_SIGNATURE,
        // since only the bits inside PROTECTION_MASK_BASE remain.
        return info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE;
    }


    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @SuppressLint("UniqueConstants")
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProtectionFlag {
    }

    @SuppressLint({"WrongConstant"})
    public static int getProtectionFlagsValue(@NonNull PermissionInfo info) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return info.getProtectionFlags();
        }
        // Keeps the bits outside the base mask, so the same example gives
        // PROTECTION_FLAG_PRIVILEGED.
        return ~PermissionInfo.PROTECTION_MASK_BASE & info.protectionLevel;
    }
}
