package com.gallarel.applock.service;

import static com.gallarel.applock.ui.AppLockTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.gallarel.applock.ui.AppLockActivity;
import com.gallarel.applock.ui.AppLockTestSupport;
import com.ixvonix.lib.AppLockManager;
import com.ixvonix.lib.AppLockStatus;
import com.ixvonix.lib.AppLockUtils;
import com.ixvonix.lib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppLockSchedulerTest {

    @Before
    public void forgetEarlierTests() throws Exception {
        AppLockTestSupport.resetAppLock();
    }

    @Test
    public void lockedAppInTheForegroundIsCoveredAndOnlyTheRightPinOpensIt() throws Exception {
        AppLockTestSupport.install("com.example.chat", "Chat");
        AppLockStatus.savePasscode(app(), "pin", "1234");
        AppLockUtils.putStringSet(app(), Collections.singleton("com.example.chat"), "app_lock_packages");
        AppLockUtils.putBoolean(app(), true, "app_lock_state");

        ServiceController<AppLockScheduler> controller = Robolectric.buildService(AppLockScheduler.class).create();
        controller.get().onStartJob(null);
        AppLockTestSupport.reportForeground("com.example.chat");
        AppLockTestSupport.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        controller.destroy();
        Intent lockIntent = shadowOf(app()).getNextStartedActivity();
        shadowOf(app()).clearNextStartedActivities();
        assertEquals(AppLockActivity.class.getName(), lockIntent.getComponent().getClassName());
        assertEquals("com.example.chat", lockIntent.getStringExtra(AppLockActivity.EXTRA_PACKAGE_NAME));

        AppLockActivity lock = Robolectric.buildActivity(AppLockActivity.class, lockIntent).setup().get();
        assertEquals("Chat", ((TextView) lock.findViewById(R.id.locked_app_name)).getText().toString());
        assertEquals(View.VISIBLE, lock.pinLockView.getVisibility());

        AppLockTestSupport.typePin(lock, "0000");
        assertFalse(lock.isFinishing());
        assertFalse(AppLockManager.getInstance().isUnlocked("com.example.chat"));

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)); // the keypad clears
        AppLockTestSupport.typePin(lock, "1234");
        assertTrue(lock.isFinishing());
        assertTrue(AppLockManager.getInstance().isUnlocked("com.example.chat"));
    }
}
