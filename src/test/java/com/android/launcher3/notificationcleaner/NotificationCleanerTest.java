package com.android.launcher3.notificationcleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.kikawidget.AliasNotificationCleanerActivity;
import com.android.launcher3.notificationcleaner.activities.NotificationCleanerBlockedNotificationsActivity;
import com.android.launcher3.notificationcleaner.activities.NotificationCleanerGuideEnableActivity;
import com.ixvonix.lib.ImageViewHolder;
import com.ixvonix.lib.NotificationListAdapter;
import com.ixvonix.lib.NotificationMonitor;
import com.ixvonix.lib.PermissionHelper;
import com.ixvonix.lib.R;
import com.obtetix.notification.listener.MontiNotificationListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationListenerService;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NotificationCleanerTest {

    private Context app;

    @Before
    public void forgetEarlierTests() {
        app = RuntimeEnvironment.getApplication();
        NotificationMonitor.getInstance().callbacks.clear();
        PermissionHelper.instance = null;
        // no listener has access (an empty value, as NotificationManagerCompat keeps the last one it read)
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
    }

    private void grantAccess() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, MontiNotificationListener.class).flattenToString());
    }

    /** Lets the worker thread and then the main looper finish what was posted. */
    private static void drain() throws Exception {
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            LauncherApplication.getWorkerHandler().post(done::countDown);
            assertTrue(done.await(5, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private MontiNotificationListener connectedListener() throws Exception {
        grantAccess();
        MontiNotificationListener service = Robolectric.buildService(MontiNotificationListener.class).create().get();
        service.onListenerConnected();
        drain();
        return service;
    }

    private StatusBarNotification post(MontiNotificationListener service, String pkg, int id, String title, String text) {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        nm.createNotificationChannel(new NotificationChannel("chat", "chat", NotificationManager.IMPORTANCE_DEFAULT));
        Notification n = new Notification.Builder(app, "chat").setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title).setContentText(text).build();
        ShadowNotificationListenerService shadow = shadowOf(service);
        String key = shadow.addActiveNotification(pkg, id, n);
        StatusBarNotification sbn = null;
        for (StatusBarNotification s : service.getActiveNotifications()) {
            if (s.getKey().equals(key)) {
                sbn = s;
            }
        }
        assertNotNull(sbn);
        service.onNotificationPosted(sbn);
        return sbn;
    }

    private static int countFrom(MontiNotificationListener service, String pkg) {
        int count = 0;
        for (StatusBarNotification s : service.getActiveNotifications()) {
            if (s.getPackageName().equals(pkg)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void aPostedNotificationIsTakenOffListedInTheCleanerAndCleanedAll() throws Exception {
        MontiNotificationListener service = connectedListener();
        post(service, "com.example.chat", 7, "Anna", "Lunch at noon?");
        assertEquals(0, countFrom(service, "com.example.chat"));

        AliasNotificationCleanerActivity alias = Robolectric.buildActivity(AliasNotificationCleanerActivity.class,
                AliasNotificationCleanerActivity.createStartIntent(app, "test")).setup().get();
        Intent next = shadowOf(alias).getNextStartedActivity();
        assertEquals(NotificationCleanerBlockedNotificationsActivity.class.getName(), next.getComponent().getClassName());

        NotificationCleanerBlockedNotificationsActivity cleaner =
                Robolectric.buildActivity(NotificationCleanerBlockedNotificationsActivity.class, next).setup().get();
        drain();
        RecyclerView list = cleaner.findViewById(R.id.nc_blocked_notification_rv);
        NotificationListAdapter adapter = (NotificationListAdapter) list.getAdapter();
        assertEquals(1, adapter.getItemCount());
        ImageViewHolder row = adapter.onCreateViewHolder(new FrameLayout(cleaner), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("Anna", ((TextView) row.itemView.findViewById(R.id.nc_item_action)).getText().toString());
        assertEquals("Lunch at noon?", ((TextView) row.itemView.findViewById(R.id.nc_item_desc)).getText().toString());

        cleaner.findViewById(R.id.nc_blocked_notification_clean_all_btn).performClick();
        drain();
        Intent result = shadowOf(cleaner).getNextStartedActivity();
        assertEquals("com.obtetix.lib.mc.activities.MCNotificationResultActivity", result.getComponent().getClassName());
        assertEquals("1 notification cleaned", result.getStringExtra("EXTRA_KEY_MSG"));
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void withoutAccessTheGuideShowsAndItsButtonOpensNotificationAccessSettings() {
        AliasNotificationCleanerActivity alias = Robolectric.buildActivity(AliasNotificationCleanerActivity.class).setup().get();
        Intent next = shadowOf(alias).getNextStartedActivity();
        assertEquals(NotificationCleanerGuideEnableActivity.class.getName(), next.getComponent().getClassName());

        NotificationCleanerGuideEnableActivity guide = Robolectric.buildActivity(NotificationCleanerGuideEnableActivity.class, next).setup().get();
        guide.findViewById(R.id.nc_active_notification_cleaner).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(guide).getNextStartedActivity().getAction());
    }

    @Test
    public void theAccessGuideFillsTheScreenBelowTheStatusBarFromTheTop() {
        PermissionHelper helper = PermissionHelper.getInstance();
        helper.showAccessGuide(app);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) helper.guideOverlay.overlayView.get().getLayoutParams();
        assertEquals(0, params.y);
        assertTrue(params.height > 0 && params.height <= app.getResources().getDisplayMetrics().heightPixels);
    }

    @Test
    public void anUpdateOfATakenNotificationReplacesIt() throws Exception {
        MontiNotificationListener service = connectedListener();
        post(service, "com.example.chat", 7, "Anna", "one");
        post(service, "com.example.chat", 7, "Anna", "two");
        post(service, "com.example.chat", 8, "Ben", "three");
        assertEquals(2, PermissionHelper.getInstance().getBuckets().valueAt(0).getNotifications().size());
    }

    @Test
    public void allowedAppsAndATurnedOffCleanerLeaveNotificationsInTheShade() throws Exception {
        MontiNotificationListener service = connectedListener();
        // com.android.dialer is on the default allowed list (nc_default_allow_apps)
        post(service, "com.android.dialer", 1, "Call", "missed call");
        assertEquals(1, countFrom(service, "com.android.dialer"));
        // the app itself joins the allowed list on the first load
        assertTrue(PermissionHelper.getInstance().isAppListed(app.getPackageName()));

        PermissionHelper.getInstance().disable();
        post(service, "com.example.chat", 2, "Anna", "hello");
        assertEquals(1, countFrom(service, "com.example.chat"));
    }

    @Test
    public void accessIsNotificationListenerAccess() {
        assertTrue(!PermissionHelper.getInstance().isAccessGranted(app));
        grantAccess();
        assertTrue(PermissionHelper.getInstance().isAccessGranted(app));
    }
}
