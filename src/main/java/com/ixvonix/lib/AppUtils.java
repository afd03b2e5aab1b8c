/*
 * Static helpers around PackageManager, UsageStatsManager and intents. isLauncherForeground
 * chooses a way to find the foreground package by API level and checks it against the home-screen
 * packages from getLauncherPackages. getInstalledUserApps runs each installed package through
 * isSystemApp and name checks and turns the rest into MCAppsListItem rows. The other methods start
 * Play Store, browser or email activities; some fall back to a web page or a toast when starting
 * fails. Several lookups catch every exception and return null, true or false.
 */
package com.ixvonix.lib;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.obtetix.lib.mc.models.MCAppsListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Class for handling different apps within the phone and to open them and manage them
 */
public class AppUtils {

    /**
     * Gives true when no foreground package is found, false when the launcher list is null or
     * empty, and otherwise whether the foreground package is one of the launchers. On API levels
     * from L up to but not including N it uses getForegroundAppMarshmallow, and from N on it uses
     * getForegroundAppLollipop.
     */
    public static boolean isLauncherForeground(Context context) {
        String foregroundAppPackageName;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                // On old releases, the first running process in the list is taken to be the
                // foreground app.
                foregroundAppPackageName = am.getRunningAppProcesses().get(0).processName;
            } else {
                foregroundAppPackageName = null;
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            foregroundAppPackageName = getForegroundAppMarshmallow(context);
        } else {
            foregroundAppPackageName = getForegroundAppLollipop(context);
        }

        List<String> list = getLauncherPackages(context);

        // A null or empty name counts as "launcher in front"; this happens, for example, when no
        // usage stats fall inside the query window.
        if (TextUtils.isEmpty(foregroundAppPackageName)) {
            return true;
        } else if (list == null || list.size() <= 0) {
            return false;
        } else {
            return list.contains(foregroundAppPackageName);
        }
    }

    /**
     * Need Permission -
     * <uses-permission xmlns:android="http://schemas.android.com/apk/res/android"
     * android:name="android.permission.PACKAGE_USAGE_STATS" />
     */
    public static String getForegroundAppLollipop(Context context) {
        // Stays null on API level 21 and below, and when no stats are returned.
        String foregroundAppPackageName = null;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            // Looks back 10 s (1000 * 10 = 10000 ms) from now.
            List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 10, time);
            if (appList != null) {
                // The TreeMap sorts entries by last-used time, so lastKey gives the most recent
                // one. If two entries have the same time, the later one in the list replaces the
                // earlier.
                SortedMap<Long, UsageStats> usageEvents = new TreeMap<Long, UsageStats>();
                for (UsageStats usageStats : appList) {
                    usageEvents.put(usageStats.getLastTimeUsed(), usageStats);
                }
                if (!usageEvents.isEmpty()) {
                    foregroundAppPackageName = usageEvents.get(usageEvents.lastKey()).getPackageName();
                }
            }
        }

        return foregroundAppPackageName;
    }

    /**
     * Need Permission -
     * <uses-permission xmlns:android="http://schemas.android.com/apk/res/android"
     * android:name="android.permission.PACKAGE_USAGE_STATS" />
     */
    public static String getForegroundAppMarshmallow(Context context) {
        // Starts as an empty string rather than null; both give true in isLauncherForeground's
        // TextUtils.isEmpty check.
        String foregroundAppPackageName = "";

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usm = (UsageStatsManager)
                    context.getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            // Uses a 5 s window (5000 ms) and skips the query when the service is missing.
            List<UsageStats> appList = usm == null ? null : usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,
                    time - 1000 * 5, time);

            if (appList != null) {
                SortedMap<Long, UsageStats> usageEvents = new TreeMap<>();
                for (UsageStats usageStats : appList) {
                    usageEvents.put(usageStats.getLastTimeUsed(), usageStats);
                }
                if (!usageEvents.isEmpty()) {
                    foregroundAppPackageName = usageEvents.get(usageEvents.lastKey()).getPackageName();
                }
            }
        }

        return foregroundAppPackageName;
    }


    /**
     * Returns one row per package that passes the filter, or null if any step throws. Because of
     * that, a failure on a single package drops the whole list, not just that entry.
     */
    public static List<MCAppsListItem> getInstalledUserApps(Context context) {
        try {
            List<MCAppsListItem> userApps = new ArrayList<>();
            PackageManager pm = context.getPackageManager();

            List<ApplicationInfo> list = pm.getInstalledApplications(PackageManager.GET_META_DATA);

            for (ApplicationInfo applicationInfo : list) {
                // Keeps packages whose name is non-empty, that isSystemApp reports as not system,
                // whose name contains neither "google" nor "android" anywhere (so
                // "com.android.chrome" is dropped), and that are not this app itself.
                if (!TextUtils.isEmpty(applicationInfo.packageName)
                        && !isSystemApp(context, applicationInfo.packageName)
                        && !applicationInfo.packageName.contains("google")
                        && !applicationInfo.packageName.contains("android")
                        && !applicationInfo.packageName.equals(context.getPackageName())) {

                    String appName = pm.getApplicationLabel(applicationInfo).toString();
                    final Drawable icon = pm.getApplicationIcon(applicationInfo.packageName);
                    MCAppsListItem appInfo = new MCAppsListItem(applicationInfo.packageName,
                            appName, icon, 0, 0, 0, true);
                    userApps.add(appInfo);
                }
            }
            return userApps;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Lists the packages of every activity that answers a MAIN intent with the HOME category. A
     * package with several such activities appears once for each of them.
     */
    public static List<String> getLauncherPackages(Context context) {
        try {
            List<String> launcherPackages = new ArrayList<>();
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            final PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (final ResolveInfo resolveInfo : resolveInfoList) {
                launcherPackages.add(resolveInfo.activityInfo.packageName);
            }

            return launcherPackages;
        } catch (Exception e) {
            // Null here makes isLauncherForeground return false whenever a foreground package is
            // known.
            return null;
        }
    }
    
    public static void openPlayStoreForApp(Context context){
        if (context == null) return;
        String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
        final Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.android.vending");
        final ComponentName cn = new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity");
        // When the store app is not installed there is no launch intent, and the method returns
        // without trying the web page.
        if (intent == null) return;
        intent.setComponent(cn);
        intent.setData(Uri.parse("market://details?id=" + appPackageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Falls back to the web page when no activity resolves the intent, or when starting it
        // throws.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                openPlayStoreWeb(context,appPackageName);
            }
        } else {
            openPlayStoreWeb(context,appPackageName);
        }
    }
    public static void openPlayStoreWeb(Context context, String appPackageName){
        // NEW_TASK lets this start from a Context that is not an Activity. Unlike the other
        // openers, this method catches nothing, so an exception from startActivity reaches the
        // caller.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Tests the FLAG_SYSTEM bit of the package's flags.
     */
    public static boolean isSystemApp(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            //System Apps
            //noinspection ConstantConditions
            return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (Exception e) {
            // Any lookup failure, such as an unknown package, counts as a system app, so
            // getInstalledUserApps skips that package.
            return true;
        }
    }

    /**
     * Returns true only if startActivity returns without throwing. A null context returns false
     * with no toast.
     */
    public static boolean openUrlInBrowser(Context context, String mainUrl) {
        try {
            if (context == null) return false;
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mainUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            String text = "No browser has been installed on your phone";
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * @param subject - partial subject of the email
     */
    public static void sendFeedbackEmail(Context context, String[] emails, String subject) {
        // A null context is ignored without showing any toast.
        if (context == null) return;
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // A bare "mailto:" URI limits ACTION_SENDTO to email handlers; the recipients come
            // from the EXTRA_EMAIL array instead of the URI.
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, emails);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            String text = "No Email App has been installed on your phone";
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }


}
