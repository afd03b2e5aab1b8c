package com.android.launcher3.notificationcleaner.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ixvonix.lib.BaseActivity3;
import com.ixvonix.lib.BaseBlockedNotificationFragment;
import com.ixvonix.lib.NotificationCleanerBlockContent;
import com.ixvonix.lib.R;

/**
 * The notification cleaner: lists the notifications taken off the shade. "Clean all" empties the
 * list and opens the notification result screen with the count cleaned.
 */
public class NotificationCleanerBlockedNotificationsActivity extends BaseActivity3
        implements BaseBlockedNotificationFragment.NotificationActionListener {

    /** The cleaner's result screen (com.obtetix.lib.mc), named so it is reached once it is built. */
    public static final String RESULT_ACTIVITY = "com.obtetix.lib.mc.activities.MCNotificationResultActivity";

    @Nullable
    public NotificationCleanerBlockContent content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.android.launcher3.notificationcleaner.NotificationCleaner.init(this);
        setContentView(R.layout.nc_activity_container);
        if (savedInstanceState == null) {
            content = new NotificationCleanerBlockContent();
            getSupportFragmentManager().beginTransaction().replace(R.id.nc_fragment_container, content).commitNow();
        } else {
            content = (NotificationCleanerBlockContent) getSupportFragmentManager().findFragmentById(R.id.nc_fragment_container);
        }
        if (content != null) {
            content.setListener(this);
        }
    }

    @Override
    public void onCleanAllClicked(int cleanCount) {
        Intent intent = new Intent().setClassName(this, RESULT_ACTIVITY);
        intent.putExtra("EXTRA_KEY_MSG", getResources().getQuantityString(R.plurals.nc_cleaned_count, cleanCount, cleanCount));
        try {
            startActivity(intent);
        } catch (Exception ignore) {
            // the result screen is not declared in this build: the emptied list stays on screen
            return;
        }
        finish();
    }

    @Override
    public void onBackClicked() {
        finish();
    }

    @Override
    public void onSettingsClicked() {
    }
}
