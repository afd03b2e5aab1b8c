package com.obtetix.notification.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import com.ixvonix.lib.NotificationMonitor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MontiNotificationListenerTest {

    private final List<String> events = new ArrayList<>();
    private final NotificationMonitor.NotificationCallback callback = new NotificationMonitor.NotificationCallback() {
        @Override
        public void onPosted(StatusBarNotification sbn) {
            events.add("posted " + sbn.getPackageName());
        }

        @Override
        public void onRemoved(StatusBarNotification sbn) {
            events.add("removed " + sbn.getPackageName());
        }

        @Override
        public void onConnected() {
            events.add("connected");
        }

        @Override
        public void onDisconnected() {
            events.add("disconnected");
        }
    };

    @After
    public void tearDown() {
        NotificationMonitor.getInstance().removeCallback(callback);
    }

    private static StatusBarNotification notificationOf(String pkg) {
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, new Notification(),
                Process.myUserHandle(), null, 0L);
    }

    private MontiNotificationListener connect(boolean accessGiven) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName enabled = accessGiven ? new ComponentName(app, MontiNotificationListener.class)
                : new ComponentName("com.example.other", "com.example.other.Listener");
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                enabled.flattenToString());
        NotificationMonitor.getInstance().addCallback(callback);
        MontiNotificationListener listener = Robolectric.setupService(MontiNotificationListener.class);
        listener.onListenerConnected();
        return listener;
    }

    @Test
    public void withAccessPostedNotificationsReachTheMonitorsCallbacks() {
        MontiNotificationListener listener = connect(true);
        assertTrue(NotificationMonitor.getInstance().isListenerConnected());
        listener.onNotificationPosted(notificationOf("com.example.chat"));
        listener.onNotificationRemoved(notificationOf("com.example.chat"));
        assertEquals(List.of("connected", "posted com.example.chat", "removed com.example.chat"), events);
    }

    @Test
    public void withoutAccessNothingIsPassedOn() {
        MontiNotificationListener listener = connect(false);
        listener.onNotificationPosted(notificationOf("com.example.chat"));
        assertEquals(List.of(), events);
    }
}
