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
        if (AppInfoProvider.getResultCode() == 0) {
            AppInfoProvider.setRequestCode(R.drawable.nc_app_icon);
            AppInfoProvider.setResultCode(R.string.app_name);
            AppInfoProvider.setFlags(R.drawable.nc_small_icon);
            AppInfoProvider.setData(AliasNotificationCleanerActivity.createStartIntent(context.getApplicationContext(), "notification_bar").addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        PermissionHelper.getInstance();
    }
}
