package com.gallarel.applock.ui;

import static com.gallarel.applock.ui.AppLockTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ixvonix.lib.AppLockStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLockUnlockActivityTest {

    @Before
    public void forgetEarlierTests() throws Exception {
        AppLockTestSupport.resetAppLock();
    }

    @Test
    public void theSavedPinOpensTheLockedAppsList() {
        AppLockStatus.savePasscode(app(), "pin", "2580");
        AppLockUnlockActivity unlock = Robolectric.buildActivity(AppLockUnlockActivity.class).setup().get();
        AppLockTestSupport.typePin(unlock, "0000");
        assertFalse(unlock.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
        AppLockTestSupport.typePin(unlock, "2580");
        assertTrue(unlock.isFinishing());
        assertEquals(AppLockManagerActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAPasscodeItGoesToTheSelection() {
        AppLockUnlockActivity unlock = Robolectric.buildActivity(AppLockUnlockActivity.class).setup().get();
        assertTrue(unlock.isFinishing());
        assertEquals(AppLockSelectActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }
}
