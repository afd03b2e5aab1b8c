package com.android.launcher3.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.launcher3.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckIsDefaultServiceCompactTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the check job the Launcher scheduled, as the host's job scheduler would. */
    private NotificationManager runScheduledCheck() {
        // Past the first run: the home screen opens at once.
        com.ixvonix.lib.MiscPreferences.getInstance().setLandingComplete(true);
        Robolectric.buildActivity(Launcher.class).setup();
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        assertTrue(scheduler.getAllPendingJobs().stream().anyMatch(job -> job.getService().getClassName()
                .equals(CheckIsDefaultServiceCompact.Companion.CheckIsDefaultScheduler.class.getName())));
        Robolectric.setupService(CheckIsDefaultServiceCompact.Companion.CheckIsDefaultScheduler.class)
                .onStartJob(null);
        return app.getSystemService(NotificationManager.class);
    }

    @Test
    public void anotherDefaultHomeGetsANotificationThatStartsTheLauncher() {
        ComponentName otherHome = new ComponentName("com.example.home", "com.example.home.Home");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(otherHome);
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        home.setPriority(1);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(otherHome, home);

        NotificationManager notifications = runScheduledCheck();
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Launcher.class.getName(), opened.getComponent().getClassName());
        assertEquals("DETECT_NOT_DEFAULT", opened.getStringExtra(Launcher.EXTRA_LAUNCH_REASON));
    }

    @Test
    public void whileDefaultHomeNothingIsPosted() {
        NotificationManager notifications = runScheduledCheck();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
