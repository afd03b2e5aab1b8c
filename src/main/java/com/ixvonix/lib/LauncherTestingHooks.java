/*
 * Declares fixed settings for memory tracking and a placeholder widget, both switched off by
 * constant false flags, plus three hook methods that take a launcher, a context or a tracker map
 * and have empty bodies.
 */
package com.ixvonix.lib;

import android.content.Context;

import com.android.launcher3.Launcher;

import java.util.HashMap;

public class LauncherTestingHooks {
    public static final String MEMORY_TRACKER_CLASS = "com.android.launcher3.testing.MemoryTracker";
    public static final boolean ENABLE_MEMORY_TRACKING = false;
    /**
     * The concatenation yields the single property key "debug.show_mem".
     */
    public static final String SHOW_MEM_PROPERTY = "debug" + ".show_mem";

    public static final boolean DUMMY_WIDGET_ENABLED = false;
    public static final String DUMMY_WIDGET_CLASS = "com.android.launcher3.testing.DummyWidget";

    // Intent action to start memory tracking.
    public static final String START_TRACKING_ACTION = "com.android.launcher3.action.START_TRACKING";

    /**
     * Calling any of these hooks has no effect, and the tracker map passed to registerTrackers is
     * neither read nor changed.
     */
    public static void attachLauncher(final Launcher launcher) {
    }

    public static void attachContext(Context context) {
    }

    public static void registerTrackers(HashMap<String, TrackingHandler> trackers) {
    }

}
