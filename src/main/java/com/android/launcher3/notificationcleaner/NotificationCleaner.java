package com.android.launcher3.notificationcleaner;

import android.content.Context;

import com.android.launcher3.kikawidget.AliasNotificationCleanerActivity;
import com.ixvonix.lib.AppInfoProvider;
import com.ixvonix.lib.PermissionHelper;
import com.ixvonix.lib.R;

/**
 * Starts the notification cleaner: gives the cleaner's screens and its summary notification the
 * app's icon, name, small icon and the intent that opens the cleaner (held in AppInfoProvider),
 * and makes PermissionHelper listen to the notification listener.
 */
public final class NotificationCleaner {
    private NotificationCleaner() {
    }

    public static void init(Context context) {
        if (AppInfoProvider.getAppNameRes() == 0) {
            AppInfoProvider.setAppIconRes(R.drawable.nc_app_icon);
            AppInfoProvider.setAppNameRes(R.string.app_name);
            AppInfoProvider.setSmallIconRes(R.drawable.nc_small_icon);
            AppInfoProvider.setLaunchIntent(AliasNotificationCleanerActivity.createStartIntent(context.getApplicationContext(), "notification_bar").addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        PermissionHelper.getInstance();
    }
}
