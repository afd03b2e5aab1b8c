package com.gallarel.applock.service;

import static com.gallarel.applock.ui.AppLockTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.gallarel.applock.ui.AppLockActivity;
import com.gallarel.applock.ui.AppLockTestSupport;
import com.ixvonix.lib.AppLockManager;
import com.ixvonix.lib.AppLockStatus;
import com.ixvonix.lib.AppLockUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppLockServiceTest {

    @Before
    public void forgetEarlierTests() throws Exception {
        AppLockTestSupport.resetAppLock();
    }

    @Test
    public void lockedAppInTheForegroundIsCoveredAndOnlyTheRightPatternOpensIt() throws Exception {
        AppLockTestSupport.install("com.example.bank", "Bank");
        // L shape: 0, 3, 6, 7
        AppLockStatus.savePasscode(app(), "pattern", "0367");
        AppLockUtils.putStringSet(app(), Collections.singleton("com.example.bank"), "app_lock_packages");
        AppLockUtils.putBoolean(app(), true, "app_lock_state");

        ServiceController<AppLockService> controller = Robolectric.buildService(AppLockService.class).create();
        Thread worker = new Thread(() -> controller.get().onHandleIntent(new Intent()));
        worker.start();
        AppLockTestSupport.reportForeground("com.example.bank");
        AppLockTestSupport.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        controller.get().running = false;
        worker.join(5000);
        Intent lockIntent = shadowOf(app()).getNextStartedActivity();
        shadowOf(app()).clearNextStartedActivities();
        assertEquals("com.example.bank", lockIntent.getStringExtra(AppLockActivity.EXTRA_PACKAGE_NAME));

        AppLockActivity lock = Robolectric.buildActivity(AppLockActivity.class, lockIntent).setup().get();
        assertEquals(View.VISIBLE, lock.patternLockView.getVisibility());
        assertEquals(View.GONE, lock.pinLockView.getVisibility());

        AppLockTestSupport.drawPattern(lock.patternLockView, 0, 1, 2, 5);
        assertFalse(lock.isFinishing());
        assertFalse(AppLockManager.getInstance().isUnlocked("com.example.bank"));

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        AppLockTestSupport.drawPattern(lock.patternLockView, 0, 3, 6, 7);
        assertTrue(lock.isFinishing());
        assertTrue(AppLockManager.getInstance().isUnlocked("com.example.bank"));
    }
}
