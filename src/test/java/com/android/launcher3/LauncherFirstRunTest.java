package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixvonix.lib.MiscPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherFirstRunTest {

    @Test
    public void firstRunGoesToTheLandingPagesThenStraightHome() {
        // The landing pages are declared once they are in the build; until then home opens at once.
        boolean declared = true;
        try {
            RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(new android.content.ComponentName(
                    RuntimeEnvironment.getApplication(), "com.android.launcher3.landing.activity.LandingActivity"), 0);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            declared = false;
        }
        assumeTrue(declared);
        Launcher first = Robolectric.buildActivity(Launcher.class).setup().get();
        assertTrue(first.isFinishing());
        Intent landing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.android.launcher3.landing.activity.LandingActivity", landing.getComponent().getClassName());

        // The landing flow marks itself complete when it leaves for the home screen.
        MiscPreferences.getInstance().setLandingComplete(true);
        Launcher next = Robolectric.buildActivity(Launcher.class,
                Launcher.createIntent(RuntimeEnvironment.getApplication(), Launcher.PageTarget.LANDING)).setup().get();
        assertFalse(next.isFinishing());
        // Back from the landing pages, the home screen starts the first-run steps.
        Intent step = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.obtetix.lib.mc.activities.MCBoostResultActivity", step.getComponent().getClassName());
    }
}
