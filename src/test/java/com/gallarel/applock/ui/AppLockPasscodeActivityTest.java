package com.gallarel.applock.ui;

import static com.gallarel.applock.ui.AppLockTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvonix.lib.AppLockStatus;
import com.ixvonix.lib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLockPasscodeActivityTest {

    @Before
    public void forgetEarlierTests() throws Exception {
        AppLockTestSupport.resetAppLock();
    }

    @Test
    public void aSecondPinThatDiffersIsNotSaved() {
        AppLockPasscodeActivity passcode = Robolectric.buildActivity(AppLockPasscodeActivity.class).setup().get();
        passcode.findViewById(R.id.passcodeModeIV).performClick();
        AppLockTestSupport.typePin(passcode, "1234");
        AppLockTestSupport.typePin(passcode, "9999");
        assertFalse(passcode.isFinishing());
        assertEquals("1234", passcode.passcode); // still waiting for a matching second entry
        assertTrue(AppLockStatus.needsPasscodeSetup(app()));
    }

    @Test
    public void aPatternOfFewerThanFourDotsIsRefusedAndOneDrawnTwiceIsSaved() {
        AppLockPasscodeActivity passcode = Robolectric.buildActivity(AppLockPasscodeActivity.class).setup().get();
        AppLockTestSupport.drawPattern(passcode.patternLockView, 0, 1, 2);
        assertEquals(passcode.getString(R.string.try_again), passcode.titleView.getText().toString());
        assertTrue(passcode.passcode == null);

        AppLockTestSupport.drawPattern(passcode.patternLockView, 0, 4, 8, 5);
        AppLockTestSupport.drawPattern(passcode.patternLockView, 0, 4, 8, 5);
        assertTrue(passcode.isFinishing());
        assertTrue(AppLockStatus.checkPasscode(app(), "pattern", "0485"));
    }
}
