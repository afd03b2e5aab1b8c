package com.android.launcher3;

import static org.junit.Assert.assertEquals;

import com.android.launcher3.tools.ToolTargetBoostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LauncherApplicationTest {

    @Test
    public void anEventTheAppLogsGoesToTheDebugLog() {
        Robolectric.buildActivity(ToolTargetBoostActivity.class).create();
        assertEquals("tool_notification boost click Bundle[{name=boost, label=click}]",
                ShadowLog.getLogsForTag("Event").get(0).msg);
        // An event's own "name" param stays.
        android.os.Bundle params = new android.os.Bundle();
        params.putString("name", "aurora");
        com.ixvonix.lib.EventTracker.logEvent(org.robolectric.RuntimeEnvironment.getApplication(),
                "wallpaper_detail", "download", "", params);
        assertEquals("wallpaper_detail download  Bundle[{name=aurora, label=}]",
                ShadowLog.getLogsForTag("Event").get(1).msg);
    }
}
