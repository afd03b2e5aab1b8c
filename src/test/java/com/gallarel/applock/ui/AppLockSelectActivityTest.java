package com.gallarel.applock.ui;

import static com.gallarel.applock.ui.AppLockTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.gallarel.applock.service.AppLockScheduler;
import com.ixvonix.lib.AppLockStatus;
import com.ixvonix.lib.AppLockUtils;
import com.ixvonix.lib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppLockSelectActivityTest {

    @Before
    public void forgetEarlierTests() throws Exception {
        AppLockTestSupport.resetAppLock();
    }

    @Test
    public void pickedAppIsLockedWithAPinEnteredTwiceAndListedByTheManager() throws Exception {
        AppLockTestSupport.install("com.example.chat", "Chat");
        AppLockTestSupport.install("com.example.notes", "Notes");
        AppLockTestSupport.grantUsageAccess();

        AppLockSelectActivity select = Robolectric.buildActivity(AppLockSelectActivity.class).setup().get();
        AppLockTestSupport.waitFor(() -> !select.listItems.isEmpty());
        AppLockTestSupport.clickRow(select, "Chat");
        assertEquals(select.getString(R.string.lock_now, 1), select.lockButton.getText().toString());
        select.lockButton.performClick();

        // No passcode yet: the passcode screen opens for a result.
        Intent passcodeIntent = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(AppLockPasscodeActivity.class.getName(), passcodeIntent.getComponent().getClassName());
        AppLockPasscodeActivity passcode = Robolectric.buildActivity(AppLockPasscodeActivity.class, passcodeIntent).setup().get();
        passcode.findViewById(R.id.passcodeModeIV).performClick(); // pattern -> PIN
        AppLockTestSupport.typePin(passcode, "1234");
        assertEquals(passcode.getString(R.string.reenter_passcode), passcode.titleView.getText().toString());
        AppLockTestSupport.typePin(passcode, "1234");
        assertTrue(passcode.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(passcode).getResultCode());
        assertTrue(AppLockStatus.checkPasscode(app(), "pin", "1234"));

        shadowOf(select).receiveResult(passcodeIntent, Activity.RESULT_OK, null);
        assertEquals(Collections.singleton("com.example.chat"),
                AppLockUtils.getStringSet(app(), null, "app_lock_packages"));
        assertTrue(AppLockStatus.isEnabled(app()));
        JobScheduler scheduler = (JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertNotNull(scheduler.getPendingJob(AppLockScheduler.JOB_ID));

        Intent managerIntent = shadowOf(app()).getNextStartedActivity();
        assertEquals(AppLockManagerActivity.class.getName(), managerIntent.getComponent().getClassName());
        AppLockManagerActivity manager = Robolectric.buildActivity(AppLockManagerActivity.class, managerIntent).setup().get();
        AppLockTestSupport.waitFor(() -> !manager.items.isEmpty());
        assertEquals(manager.getString(R.string.apps_locked_for_protection, 1),
                ((TextView) manager.findViewById(R.id.directDetailTV)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
