package com.obtetix.lib.mc.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Service;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.concurrent.TimeUnit;

/**
 * The host the tool screens run in: apps installed and running (used in the last minute), usage
 * access granted, and the tool services bound to their real binders.
 */
final class McHost {
    static final String[] APPS = {"com.example.mail", "com.example.game", "com.example.music"};

    private McHost() {
    }

    static void appsRunningWithUsageAccess() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE));
        long now = System.currentTimeMillis();
        for (String pkg : APPS) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.applicationInfo.name = pkg;
            shadowOf(context.getPackageManager()).installPackage(info);
            shadowOf(context.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(Color.GRAY));
            usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                    .setPackageName(pkg).setFirstTimeStamp(now - 30000L).setLastTimeStamp(now - 1000L)
                    .setLastTimeUsed(now - 1000L).build());
        }
    }

    static <T extends Service> T bind(Class<T> serviceClass) {
        Context context = RuntimeEnvironment.getApplication();
        T service = Robolectric.buildService(serviceClass).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, serviceClass), service.onBind(new Intent()));
        return service;
    }

    static void settle(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    static void waitVisible(View view) throws InterruptedException {
        for (int i = 0; i < 150 && view.getVisibility() != View.VISIBLE; i++) {
            settle(1);
        }
    }

    static Intent waitStarted(Activity activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            settle(1);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** Lets a result screen's ad wait (7 s) and its animation end; its processing ad screen is skipped. */
    static void runResultScreen(Activity result) {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            if (i == 20 && shadowOf(result).peekNextStartedActivityForResult() != null) {
                shadowOf(result).receiveResult(shadowOf(result).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
            }
        }
    }
}
