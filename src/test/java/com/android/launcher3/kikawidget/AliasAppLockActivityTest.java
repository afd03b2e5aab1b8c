package com.android.launcher3.kikawidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.gallarel.applock.ui.AppLockSelectActivity;
import com.gallarel.applock.ui.AppLockUnlockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AliasAppLockActivityTest {

    @Test
    public void theAppLockShortcutAsksThePasscodeCheckWhichSendsAFirstUserToTheSelection() {
        Activity alias = Robolectric.buildActivity(AliasAppLockActivity.class).setup().get();
        assertTrue(alias.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppLockUnlockActivity.class.getName(), next.getComponent().getClassName());

        Activity unlock = Robolectric.buildActivity(AppLockUnlockActivity.class, next).setup().get();
        assertTrue(unlock.isFinishing()); // no passcode yet
        assertEquals(AppLockSelectActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
