/*
 * Blocked-notification screen whose title and subtitle are both the same fixed key string.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

public class NotificationCleanerBlockContent extends BaseBlockedNotificationFragment{
    @NonNull
    @Override
    public String getTitle() {
        return "notification_cleaner_block_contents";
    }

    @NonNull
    @Override
    public String getSubtitle() {
        return getTitle();
    }
}
