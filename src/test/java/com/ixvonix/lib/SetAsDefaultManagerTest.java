package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.android.launcher3.Launcher;
import com.android.launcher3.SetAsDefaultTipActivity;
import com.android.launcher3.launchscreen.setasdefault.receiver.SetAsDefaultNotifierReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** The rules the set-as-default prompts rest on: the reminder, the one-time dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SetAsDefaultManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        NavBarUtils.romAdapter = null;
        DialogManager.getInstance().dismissAll();
    }

    @After
    public void tearDown() {
        DialogManager.getInstance().dismissAll();
    }

    private void otherHomeIsDefault() {
        ComponentName otherHome = new ComponentName("com.example.home", "com.example.home.Home");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(otherHome);
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        home.setPriority(1);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(otherHome, home);
    }

    @Test
    public void reminderIsSetOnceThreeHoursOnAndItsNoticeOpensTheTip() {
        otherHomeIsDefault();
        SetAsDefaultManager manager = new SetAsDefaultManager();
        long before = System.currentTimeMillis();
        manager.restoreState(app);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertTrue(alarm.triggerAtTime >= before + SetAsDefaultManager.THREE_HOURS_MILLIS);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(SetAsDefaultNotifierReceiver.class.getName(), fired.getComponent().getClassName());
        // Never a second time.
        app.getSystemService(AlarmManager.class).cancel(alarm.operation);
        manager.restoreState(app);
        assertNull(alarms.getNextScheduledAlarm());

        new SetAsDefaultNotifierReceiver().onReceive(app, fired);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Notification notice = shadowOf(notifications).getNotification(SetAsDefaultNotifierReceiver.NOTIFICATION_ID);
        assertNotNull(notice);
        Intent opens = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(SetAsDefaultTipActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(SetAsDefaultNotifierReceiver.SOURCE, opens.getStringExtra(SetAsDefaultTipActivity.EXTRA_SOURCE));
    }

    @Test
    public void whileDefaultNoReminderAndNoNotice() {
        new SetAsDefaultManager().restoreState(app);
        assertNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
        new SetAsDefaultNotifierReceiver().onReceive(app, new Intent());
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void tryAgainShowsOnlyOnce() {
        otherHomeIsDefault();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SetAsDefaultManager manager = new SetAsDefaultManager();
        assertTrue(manager.showTryAgain(activity, null, null));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        DialogManager.getInstance().dismissAll();
        assertFalse(manager.showTryAgain(activity, null, null));
    }

    @Test
    public void promptsAskNothingWhileDefault() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).get();
        SetAsDefaultManager manager = new SetAsDefaultManager();
        manager.triggerCheckNotDefault(launcher);
        manager.promptSetAsDefault(launcher, "test");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DialogManager.getInstance().isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
