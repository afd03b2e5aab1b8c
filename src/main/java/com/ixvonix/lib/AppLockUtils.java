package com.ixvonix.lib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.gallarel.applock.data.model.AppsListItem;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * App lock settings in their own preferences file (value first, key last), and the list of apps
 * that can be locked.
 */
public final class AppLockUtils {

    public static final String PREFS_NAME = "app_lock_prefs";

    private AppLockUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, boolean defValue, String key) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, boolean value, String key) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, int defValue, String key) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, int value, String key) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, long defValue, String key) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, long value, String key) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String defValue, String key) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String value, String key) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** A copy of the stored set, or defValue when none is stored. */
    public static Set<String> getStringSet(Context context, Set<String> defValue, String key) {
        Set<String> value = prefs(context).getStringSet(key, null);
        return value == null ? defValue : new HashSet<>(value);
    }

    public static void putStringSet(Context context, Set<String> value, String key) {
        prefs(context).edit().putStringSet(key, new HashSet<>(value)).apply();
    }

    /**
     * The apps with a launcher entry, one row per package, sorted by name, without this app and
     * the packages the lock ignores.
     */
    public static List<AppsListItem> getInstalledApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        Set<String> seen = new HashSet<>();
        List<AppsListItem> apps = new ArrayList<>();
        for (ResolveInfo info : infos) {
            String packageName = info.activityInfo.packageName;
            if (!seen.add(packageName) || AppLockStatus.isIgnoredPackage(context, packageName)) {
                continue;
            }
            CharSequence label = info.activityInfo.applicationInfo != null
                    ? pm.getApplicationLabel(info.activityInfo.applicationInfo)
                    : info.loadLabel(pm);
            apps.add(new AppsListItem(info.loadIcon(pm),
                    label == null ? packageName : label.toString(), packageName));
        }
        final Collator collator = Collator.getInstance();
        Collections.sort(apps, new Comparator<AppsListItem>() {
            @Override
            public int compare(AppsListItem a, AppsListItem b) {
                return collator.compare(a.getApplicationName(), b.getApplicationName());
            }
        });
        return apps;
    }
}
