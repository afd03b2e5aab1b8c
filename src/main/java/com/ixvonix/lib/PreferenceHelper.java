package com.ixvonix.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The app's shared preference file (the one its settings screens write). */
public final class PreferenceHelper {
    /** Whether the notification cleaner can run here: notification listeners exist from API 18. */
    public static boolean notificationSupported = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2;
    /** Whether Configuration.densityDpi exists: from API 17. */
    public static boolean densitySupported = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1;

    /** Whether Activity.isDestroyed exists: from API 17. */
    public static final boolean isDestroyCheckEnabled = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1;

    /** Apps that draw over others use TYPE_APPLICATION_OVERLAY from Oreo (API 26) on. */
    public static final boolean isAtLeastOreo = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O;

    private PreferenceHelper() {
    }

    /** Whether app suspension exists here (Nougat, API 24, and later). */
    public static boolean isFeatureEnabled() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N;
    }

    /** The package manager call failed because its answer was too big for the binder or the system died. */
    public static boolean isBinderSizeError(Exception e) {
        return e.getCause() instanceof android.os.TransactionTooLargeException
                || e.getCause() instanceof android.os.DeadObjectException;
    }

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * The drawable a shortcut icon resource names (package and full resource name) as a bitmap of
     * the home screen's icon size; null when the package or the resource is not there.
     */
    public static android.graphics.Bitmap getIcon(String packageName, String resourceName, Context context) {
        try {
            android.content.res.Resources res = context.getPackageManager().getResourcesForApplication(packageName);
            int id = res.getIdentifier(resourceName, null, null);
            return id == 0 ? null : BuildFlags.createIconBitmap(res.getDrawable(id, null), context, 1f);
        } catch (android.content.pm.PackageManager.NameNotFoundException | android.content.res.Resources.NotFoundException e) {
            return null;
        }
    }

    /** Whether the app the intent starts is part of the system image (or an update of one). */
    public static boolean isSystemApp(Context context, android.content.Intent intent) {
        android.content.pm.PackageManager pm = context.getPackageManager();
        android.content.ComponentName cn = intent.getComponent();
        String packageName = cn != null ? cn.getPackageName() : intent.getPackage();
        if (packageName == null) {
            android.content.pm.ResolveInfo info = pm.resolveActivity(intent, 0);
            packageName = info != null && info.activityInfo != null ? info.activityInfo.packageName : null;
        }
        if (packageName == null) {
            return false;
        }
        try {
            android.content.pm.ApplicationInfo app = pm.getApplicationInfo(packageName, 0);
            return (app.flags & (android.content.pm.ApplicationInfo.FLAG_SYSTEM
                    | android.content.pm.ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Closes the cursor if there is one. */
    public static void closeCursor(android.database.Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }
}
