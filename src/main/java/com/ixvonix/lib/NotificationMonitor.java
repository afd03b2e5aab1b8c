/*
 * Process-wide hub between one notification source and any number of callbacks. The source from
 * setListener is held weakly, so cancel, active-notification queries and connection checks do
 * nothing, return false or return an empty array when it is unset or has been collected. Callbacks
 * are added without duplicates and removed under a shared lock. Each notify method passes an event
 * to all of them while holding that same lock.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.service.notification.StatusBarNotification;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NotificationMonitor {
    /**
     * Guards callbacks: every add, remove and notify synchronizes on it.
     */
    public Object lock = new Object();

    public List<NotificationCallback> callbacks = new ArrayList<>();
    /**
     * Held weakly so the monitor does not keep the source alive; null until setListener is first
     * called.
     */
    public WeakReference<NotificationSource> listenerRef;

    public static class InstanceHolder {
        public static NotificationMonitor INSTANCE = new NotificationMonitor();

        public static NotificationMonitor getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    public static NotificationMonitor getInstance() {
        return InstanceHolder.getInstance();
    }

    public void setListener(NotificationSource listener) {
        listenerRef = new WeakReference<>(listener);
    }

    public boolean isListenerConnected() {
        if (null != listenerRef) {
            NotificationSource listener = listenerRef.get();
            if (null != listener) {
                return listener.isConnected();
            }
        }
        return false;
    }

    public void cancelNotification(StatusBarNotification sbn) {
        if (null != listenerRef) {
            final NotificationSource source = listenerRef.get();
            if (null != source) {
                // A SecurityException from the source is swallowed, so a cancel without permission
                // does nothing.
                try {
                    source.cancel(sbn);
                } catch (SecurityException security) {
                    // ignored
                }
            }
        }
    }

    public StatusBarNotification[] getActiveNotifications2(final Context ctx) {
        if (null != listenerRef) {
            final NotificationSource source = listenerRef.get();
            if (null != source) {
                // Without access, or on a SecurityException, the caller gets an empty array, never
                // null.
                if (source.hasAccess(ctx)) {
                    try {
                        return source.getActiveNotifications();
                    } catch (SecurityException security) {
                        // ignored
                    }
                }
            }
        }
        return new StatusBarNotification[0];
    }

    public void addCallback(NotificationCallback callback) {
        synchronized (lock) {
            // contains compares with equals, so an equal callback is registered only once.
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    public void removeCallback(NotificationCallback callback) {
        synchronized (lock) {
            callbacks.remove(callback);
        }
    }

    /**
     * Callbacks run one after another on the caller's thread, in the order they were added, while
     * lock is held.
     */
    public void notifyPosted(StatusBarNotification sbn) {
        synchronized (lock) {
            for (NotificationCallback callback : callbacks) {
                callback.onPosted(sbn);
            }
        }
    }

    public void notifyRemoved(StatusBarNotification sbn) {
        synchronized (lock) {
            for (NotificationCallback callback : callbacks) {
                callback.onRemoved(sbn);
            }
        }
    }

    public void notifyConnected() {
        synchronized (lock) {
            for (NotificationCallback callback : callbacks) {
                callback.onConnected();
            }
        }
    }

    public void notifyDisconnected() {
        synchronized (lock) {
            for (NotificationCallback callback : callbacks) {
                callback.onDisconnected();
            }
        }
    }

    public interface NotificationCallback {
        void onPosted(StatusBarNotification sbn);

        void onRemoved(StatusBarNotification sbn);

        void onConnected();

        void onDisconnected();
    }

    public interface NotificationSource {
        boolean isConnected();

        void cancel(StatusBarNotification sbn);

        StatusBarNotification[] getActiveNotifications();
        boolean hasAccess(Context ctx);
    }

    public NotificationMonitor() {}
}
