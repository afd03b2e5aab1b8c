package com.obtetix.lib.mc.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixvonix.lib.R;
import com.obtetix.lib.mc.services.MCBatteryService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The battery saver from its intent: the screen scans through the bound MCBatteryService, its button acts, and the
 * result screen follows and ends on its result.
 */
@RunWith(RobolectricTestRunner.class)
public class MCBatteryActivityTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        McHost.appsRunningWithUsageAccess();
        McHost.bind(MCBatteryService.class);
    }

    @Test
    public void scansActsAndShowsTheResult() throws Exception {
        MCBatteryActivity activity = Robolectric.buildActivity(MCBatteryActivity.class, MCBatteryActivity.createIntent(context)).setup().get();
        View button = activity.findViewById(R.id.batteryFAB);
        McHost.waitVisible(button);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        Intent next = McHost.waitStarted(activity);
        assertNotNull("the battery saver must lead to its result screen", next);
        assertEquals(MCBatteryResultActivity.class.getName(), next.getComponent().getClassName());

        Activity result = Robolectric.buildActivity(MCBatteryResultActivity.class, next).setup().get();
        McHost.runResultScreen(result);
        assertEquals(View.VISIBLE, result.findViewById(R.id.resultContainer).getVisibility());
    }
}
