package com.ixvonix.lib;

import static com.gallarel.applock.ui.AppLockTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.gallarel.applock.ui.AppLockTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLockStatusTest {

    @Before
    public void forgetEarlierTests() throws Exception {
        AppLockTestSupport.resetAppLock();
    }

    @Test
    public void onlyTheSavedPasscodeOfTheSavedTypePasses() {
        assertTrue(AppLockStatus.needsPasscodeSetup(app()));
        assertFalse(AppLockStatus.checkPasscode(app(), "pin", "1234"));

        AppLockStatus.savePasscode(app(), "pin", "1234");
        assertFalse(AppLockStatus.needsPasscodeSetup(app()));
        assertEquals("pin", AppLockStatus.getSavedPasscode(app()));
        assertTrue(AppLockStatus.checkPasscode(app(), "pin", "1234"));
        assertFalse(AppLockStatus.checkPasscode(app(), "pin", "1243"));
        assertFalse(AppLockStatus.checkPasscode(app(), "pattern", "1234"));
        assertFalse(AppLockStatus.checkPasscode(app(), "pin", ""));
        // only a hash is stored
        assertFalse(app().getSharedPreferences(AppLockUtils.PREFS_NAME, 0).getAll().containsValue("1234"));
    }

    @Test
    public void thisAppHomeScreensAndSystemUiAreNeverLocked() {
        ComponentName home = new ComponentName("com.example.home", "com.example.home.Home");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(home);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(home, filter);

        assertTrue(AppLockStatus.isIgnoredPackage(app(), app().getPackageName()));
        assertTrue(AppLockStatus.isIgnoredPackage(app(), "com.android.systemui"));
        assertTrue(AppLockStatus.isIgnoredPackage(app(), "com.example.home"));
        assertFalse(AppLockStatus.isIgnoredPackage(app(), "com.example.chat"));
    }

    @Test
    public void theLastAppBroughtToTheForegroundIsTheForegroundApp() {
        assertNull(AppLockStatus.getForegroundPackage(app(), null));
        AppLockTestSupport.reportForeground("com.example.chat");
        AppLockTestSupport.reportForeground("com.example.bank");
        assertEquals("com.example.bank", AppLockStatus.getForegroundPackage(app(), null));
    }
}
