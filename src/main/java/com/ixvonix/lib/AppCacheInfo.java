package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The notifications the cleaner has taken from one app (its bucket). Thread-safe. */
public class AppCacheInfo {
    @Nullable
    public String packageName;
    @NonNull
    public final List<NotificationInfo> notifications = new ArrayList<>();

    @Nullable
    public String getPackageName() {
        return packageName;
    }

    /** A copy, so callers can walk it while notifications are added. */
    @NonNull
    public List<NotificationInfo> getNotifications() {
        synchronized (notifications) {
            return new ArrayList<>(notifications);
        }
    }

    public void addNotification(@Nullable NotificationInfo info) {
        if (info == null) {
            return;
        }
        synchronized (notifications) {
            notifications.add(info);
        }
    }

    public void clearNotifications() {
        synchronized (notifications) {
            notifications.clear();
        }
    }

    /**
     * Drops the stored notifications that are the same as info (an update of one already taken),
     * so adding info afterwards replaces them. Returns true when one was dropped, i.e. the count
     * of taken notifications does not grow.
     */
    public boolean mergeNotification(@Nullable NotificationInfo info) {
        if (info == null) {
            return false;
        }
        boolean removed = false;
        synchronized (notifications) {
            Iterator<NotificationInfo> it = notifications.iterator();
            while (it.hasNext()) {
                NotificationInfo stored = it.next();
                if (stored != null && stored.isSameNotification(info)) {
                    it.remove();
                    removed = true;
                }
            }
        }
        return removed;
    }
}
