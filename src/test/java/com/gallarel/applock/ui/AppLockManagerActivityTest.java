package com.gallarel.applock.ui;

import static com.gallarel.applock.ui.AppLockTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvonix.lib.AppLockManager;
import com.ixvonix.lib.AppLockStatus;
import com.ixvonix.lib.AppLockUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppLockManagerActivityTest {

    @Before
    public void forgetEarlierTests() throws Exception {
        AppLockTestSupport.resetAppLock();
    }

    @Test
    public void uncheckingTheLastLockedAppUnlocksItAndTurnsLockingOff() throws Exception {
        AppLockTestSupport.install("com.example.chat", "Chat");
        AppLockTestSupport.grantUsageAccess();
        AppLockUtils.putStringSet(app(), Collections.singleton("com.example.chat"), "app_lock_packages");
        AppLockUtils.putBoolean(app(), true, "app_lock_state");

        ActivityController<AppLockManagerActivity> controller =
                Robolectric.buildActivity(AppLockManagerActivity.class).setup();
        AppLockManagerActivity manager = controller.get();
        AppLockTestSupport.waitFor(() -> !manager.items.isEmpty());
        AppLockTestSupport.clickRow(manager, "Chat");
        assertFalse(AppLockManager.getInstance().isLockedPackage("com.example.chat"));

        controller.pause();
        assertEquals(Collections.emptySet(), AppLockUtils.getStringSet(app(), null, "app_lock_packages"));
        assertFalse(AppLockStatus.isEnabled(app()));
    }
}
