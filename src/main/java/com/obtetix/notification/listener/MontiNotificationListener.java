/*
 * Bridges the system's notification listener callbacks to the NotificationMonitor singleton,
 * registering itself with it on creation. The listening flag is set on connect only when this
 * package is an enabled listener and cleared on disconnect; while it is false, posted and removed
 * notifications are not forwarded and cancel does nothing.
 */
package com.obtetix.notification.listener;

import androidx.annotation.RequiresApi;

import android.content.Context;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationManagerCompat;
import com.ixvonix.lib.NotificationMonitor;

@RequiresApi(api = 18)
public class MontiNotificationListener extends NotificationListenerService implements NotificationMonitor.NotificationSource {

    /**
     * Returned by isConnected and checked before every forward or cancel.
     */
    public boolean listening = false;

    // Access is granted when this package is among the enabled notification listeners
    @Override
    public boolean hasAccess(Context context) {
        if (NotificationManagerCompat.getEnabledListenerPackages(this).contains(context.getPackageName())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isConnected() {
        return listening;
    }


    @Override
    public void cancel(StatusBarNotification sbn) {
        if (listening) {
            // From API 21 a notification is cancelled by its key; older versions identify it by
            // package, tag and id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cancelNotification(sbn.getKey());
            }else{
                cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The notification cleaner listens from here on (before the connection is reported).
        com.android.launcher3.notificationcleaner.NotificationCleaner.init(this);
        NotificationMonitor.getInstance().setListener(this);
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        // Without access the monitor is not told of the connection and listening stays false.
        if (hasAccess(this)) {
            listening = true;
            NotificationMonitor.getInstance().notifyConnected();
        }
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        // Disconnection is reported every time, whether or not a connection was reported before.
        listening = false;
        NotificationMonitor.getInstance().notifyDisconnected();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (listening) {
            NotificationMonitor.getInstance().notifyPosted(sbn);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        if (listening) {
            NotificationMonitor.getInstance().notifyRemoved(sbn);
        }
    }

}
