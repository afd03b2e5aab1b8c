package com.android.launcher3.notificationcleaner.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvonix.lib.BaseActivity3;
import com.ixvonix.lib.CleanerActiveFragment;
import com.ixvonix.lib.PermissionHelper;
import com.ixvonix.lib.R;

/**
 * Shown while the notification cleaner has no notification access: its button opens the system's
 * notification-access settings; when access is given the cleaner's list opens.
 */
public class NotificationCleanerGuideEnableActivity extends BaseActivity3
        implements CleanerActiveFragment.CleanerActionListener {

    public static final int REQUEST_NOTIFICATION_ACCESS = 1001;

    /** The guide's page of the cleaner. */
    public static class GuideFragment extends CleanerActiveFragment {
        @NonNull
        @Override
        public String getTitle() {
            return "notification_cleaner_guide";
        }

        @NonNull
        @Override
        public String getSubtitle() {
            return getTitle();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.android.launcher3.notificationcleaner.NotificationCleaner.init(this);
        setContentView(R.layout.nc_activity_container);
        GuideFragment fragment;
        if (savedInstanceState == null) {
            fragment = new GuideFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.nc_fragment_container, fragment).commitNow();
        } else {
            fragment = (GuideFragment) getSupportFragmentManager().findFragmentById(R.id.nc_fragment_container);
        }
        if (fragment != null) {
            fragment.setActionListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Access given in the settings: go on to the cleaner's list.
        if (PermissionHelper.getInstance().isAccessGranted(this)) {
            Intent intent = new Intent(this, NotificationCleanerBlockedNotificationsActivity.class);
            if (getIntent().hasExtra("start_from")) {
                intent.putExtra("start_from", getIntent().getStringExtra("start_from"));
            }
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onNotificationCleanerClick() {
        PermissionHelper helper = PermissionHelper.getInstance();
        helper.openSettingsForResult(this, REQUEST_NOTIFICATION_ACCESS);
        helper.showAccessGuide(this);
    }
}
