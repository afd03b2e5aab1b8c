package com.ixvonix.lib;

public class NotificationCleanerBlockContent extends BaseBlockedNotificationFragment{
    @NonNull2
    @Override
    public String getTitle() {
        return "notification_cleaner_block_contents";
    }

    @NonNull2
    @Override
    public String getSubtitle() {
        // The subtitle reuses the title, so both show the same text.
        return getTitle();
    }
}
