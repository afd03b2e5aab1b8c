package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.android.launcher3.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebugMemoryToggleActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        LauncherAppState.getInstance().getModel().setLauncher(null);
    }

    private DebugMemoryToggleActivity toggle() {
        return Robolectric.buildActivity(DebugMemoryToggleActivity.class).create().get();
    }

    @Test
    public void eachStartFlipsTheFlagAndTheLaunchersMemoryView() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).get();
        launcher.memoryView = new View(app);
        LauncherAppState.getInstance().getModel().setLauncher(launcher);

        DebugMemoryToggleActivity first = toggle();
        // A missing flag counts as on, so the first start turns it off.
        assertFalse(BuildFlags.getPreferences(app).getBoolean("debug.show_mem", true));
        assertEquals(View.GONE, launcher.memoryView.getVisibility());
        assertTrue(first.isFinishing());

        toggle();
        assertTrue(BuildFlags.getPreferences(app).getBoolean("debug.show_mem", false));
        assertEquals(View.VISIBLE, launcher.memoryView.getVisibility());
    }

    @Test
    public void withoutARunningLauncherOnlyTheFlagFlips() {
        DebugMemoryToggleActivity activity = toggle();
        assertFalse(BuildFlags.getPreferences(app).getBoolean("debug.show_mem", true));
        assertTrue(activity.isFinishing());
    }
}
