package com.gallarel.applock.ui;

import static com.gallarel.applock.ui.AppLockTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Looper;

import com.ixvonix.lib.AppLockManager;
import com.ixvonix.lib.AppLockStatus;
import com.ixvonix.lib.UnlockCounter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppLockActivityTest {

    @Before
    public void forgetEarlierTests() throws Exception {
        AppLockTestSupport.resetAppLock();
    }

    private AppLockActivity lockScreen() {
        Intent intent = new Intent(app(), AppLockActivity.class)
                .putExtra(AppLockActivity.EXTRA_PACKAGE_NAME, "com.example.chat");
        return Robolectric.buildActivity(AppLockActivity.class, intent).setup().get();
    }

    @Test
    public void wrongPinsAreRefusedAgainAndAgainAndOnlyTheRightOneCounts() {
        AppLockStatus.savePasscode(app(), "pin", "1234");
        AppLockActivity lock = lockScreen();
        for (String wrong : new String[]{"1111", "4321", "1235"}) {
            AppLockTestSupport.typePin(lock, wrong);
            assertFalse(lock.isFinishing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        assertEquals(0, UnlockCounter.getCount(app(), 0, "com.example.chat"));
        assertFalse(AppLockManager.getInstance().isUnlocked("com.example.chat"));

        AppLockTestSupport.typePin(lock, "1234");
        assertTrue(lock.isFinishing());
        assertEquals(1, UnlockCounter.getCount(app(), 0, "com.example.chat"));
    }

    @Test
    public void withoutASavedPasscodeTheLockScreenCloses() {
        assertTrue(lockScreen().isFinishing());
    }

    @Test
    public void backGoesHomeAndLeavesTheAppCovered() {
        AppLockStatus.savePasscode(app(), "pin", "1234");
        AppLockActivity lock = lockScreen();
        lock.onBackPressed();
        assertFalse(lock.isFinishing());
        Intent home = shadowOf(app()).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void aForgottenPasscodeGoesThroughTheAccountChooser() {
        AppLockStatus.savePasscode(app(), "pattern", "0123");
        AppLockActivity lock = lockScreen();
        lock.onForgetPasscodeConfirmed();
        Intent chooser = shadowOf(lock).getNextStartedActivityForResult().intent;
        assertEquals(AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"},
                null, null, null, null).getComponent(), chooser.getComponent());
    }
}
