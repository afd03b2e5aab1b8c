package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.launcher3.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void homeScreenShowsInstalledAppsAndStartsTheClickedOne() throws Exception {
        Host.install("com.example.mail", "Mail");
        Host.install("com.example.camera", "Camera");
        // Past the first run: the home screen opens at once.
        com.ixvonix.lib.MiscPreferences.getInstance().setLandingComplete(true);
        Activity home = Host.start(Host.mainIntent());
        Launcher launcher = (Launcher) home;
        CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(0);
        // The two apps, then the launcher's own tools (boost widget, battery, CPU cooler, cleaner,
        // and the theme center, wallpaper center, settings, app lock, notification cleaner, game
        // center and emoji shortcuts).
        assertEquals(2 + 11, page.getChildCount());
        // Sorted by title: Camera first, in the first cell.
        BubbleTextView camera = (BubbleTextView) page.getChildAt(0);
        assertEquals("Camera", camera.getText().toString());
        assertEquals("Mail", ((BubbleTextView) page.getChildAt(1)).getText().toString());
        assertEquals(1, ((CellLayout.LayoutParams) page.getChildAt(1).getLayoutParams()).cellX);

        Host.find(home.getWindow().getDecorView(), "Mail").performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.example.mail/.MainActivity", started.getComponent().flattenToShortString());
    }
}
