package com.android.launcher3.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ixvonix.lib.Prefs2;
import com.obtetix.lib.mc.activities.MCBatteryActivity;
import com.obtetix.lib.mc.activities.MCBatteryResultActivity;
import com.obtetix.lib.mc.activities.MCCleanerActivity;
import com.obtetix.lib.mc.activities.MCCoolerActivity;
import com.obtetix.lib.mc.activities.MCCoolerResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cleaner notification's receiver opens the screen of its request code: 102 the cleaner, 103
 * the cooler and 104 the battery saver; the last two go straight to their result when they ran a
 * short while ago.
 */
@RunWith(RobolectricTestRunner.class)
public class PromptToNotifyCleanerReceiverTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private void lastRun(long time) {
        Prefs2.getInstance().putLong("key_latest_cooled", time);
        Prefs2.getInstance().putLong("key_latest_battery_optimized", time);
    }

    private String receive(int requestCode) {
        new PromptToNotifyCleanerReceiver().onReceive(app,
                new Intent().putExtra(PromptToNotifyCleanerReceiver.EXTRA_REQUEST_CODE, requestCode));
        Intent started = shadowOf(app).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void eachRequestCodeOpensItsScreen() {
        lastRun(0);
        assertEquals(MCCleanerActivity.class.getName(), receive(102));
        assertEquals(MCCoolerActivity.class.getName(), receive(103));
        assertEquals(MCBatteryActivity.class.getName(), receive(104));
    }

    @Test
    public void usedAMomentAgoCoolerAndBatteryOpenTheirResultSilently() {
        lastRun(System.currentTimeMillis());
        new PromptToNotifyCleanerReceiver().onReceive(app,
                new Intent().putExtra(PromptToNotifyCleanerReceiver.EXTRA_REQUEST_CODE, 103));
        Intent cooler = shadowOf(app).getNextStartedActivity();
        assertEquals(MCCoolerResultActivity.class.getName(), cooler.getComponent().getClassName());
        assertTrue(cooler.getBooleanExtra("silence_mode", false));
        assertEquals(MCBatteryResultActivity.class.getName(), receive(104));
    }

    @Test
    public void unknownOrMissingCodeOpensNothing() {
        assertNull(receive(105));
        assertNull(receive(-1));
    }
}
