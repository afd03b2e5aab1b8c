package com.ixvonix.lib;

import static com.gallarel.applock.ui.AppLockTestSupport.app;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.gallarel.applock.service.AppLockScheduler;
import com.gallarel.applock.ui.AppLockTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppLockManagerTest {

    @Before
    public void forgetEarlierTests() throws Exception {
        AppLockTestSupport.resetAppLock();
    }

    @Test
    public void unlockedAppsLockAgainWhenTheScreenGoesOffAndStopLockingEndsTheWatcher() {
        AppLockUtils.putStringSet(app(), Collections.singleton("com.example.chat"), "app_lock_packages");
        AppLockManager.startLocking(app());
        AppLockManager manager = AppLockManager.getInstance();
        assertTrue(manager.isLockedPackage("com.example.chat"));
        assertFalse(manager.isLockedPackage("com.example.notes"));

        manager.markUnlocked("com.example.chat");
        assertTrue(manager.isUnlocked("com.example.chat"));
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isUnlocked("com.example.chat"));

        AppLockManager.stopLocking(app());
        JobScheduler scheduler = (JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertNull(scheduler.getPendingJob(AppLockScheduler.JOB_ID));
    }
}
