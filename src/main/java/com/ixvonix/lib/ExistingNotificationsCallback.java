/*
 * Handles the result of the allowed-app load started when the listener connects. If the load
 * reports OK and the helper is enabled, it walks the currently active notifications and skips
 * allowed packages. Each remaining notification is converted through the owner, and every one with
 * a title is stored in the helper and cancelled. Stores lag one entry behind, so only the final
 * one announces the change.
 */
package com.ixvonix.lib;

import com.android.launcher3.LauncherApplication;

import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

public class ExistingNotificationsCallback implements PermissionHelper.ResultCallback {
    private final DefaultListenerCallback owner;

    public ExistingNotificationsCallback(DefaultListenerCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(PermissionHelper.Result result) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        // FAIL means no application context was available, and then nothing is swept.
        if(result != PermissionHelper.Result.OK) {
            return;
        }

        StatusBarNotification[] notifications = NotificationMonitor.getInstance().getActiveNotifications2(LauncherApplication.getAppContext());
        if(notifications == null) {
            return;
        }

        PermissionHelper manager = PermissionHelper.getInstance();
        if (manager.isEnabled() == false) {
            return;
        }

        // Holds the previous qualifying entry until a newer one appears. For three qualifying
        // notifications A, B and C, A and B are stored silently when their successors arrive, and
        // C is stored after the loop with listeners notified.
        String pendingPkg = null;
        NotificationInfo pendingInfo = null;
        StatusBarNotification pendingSbn = null;
        for (int i = 0; i < notifications.length; i++) {
            StatusBarNotification sbn = notifications[i];
            String pkgName = sbn.getPackageName();

            if (manager.isAppListed(pkgName)) {
                continue;
            }

            NotificationInfo info = owner.convertNotification(sbn);
            if (info != null && TextUtils.isEmpty(info.title) == false) {
                // Only the last stored entry notifies listeners, so a batch causes one call.
                if (pendingInfo != null) {
                    manager.storeNotification(pendingPkg, pendingInfo, false);

                    NotificationMonitor.getInstance().cancelNotification(pendingSbn);
                }
                pendingPkg = pkgName;
                pendingInfo = info;
                pendingSbn = sbn;
            }
        }
        // If nothing qualified, listeners are not notified at all.
        if (pendingInfo != null) {
            manager.storeNotification(pendingPkg, pendingInfo, true);

            NotificationMonitor.getInstance().cancelNotification(pendingSbn);
        }
    }
}
