package com.obtetix.lib.mc.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixvonix.lib.R;
import com.obtetix.lib.mc.services.MCBoostService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cooler from its intent: the screen scans through the bound MCBoostService, its button acts, and the
 * result screen follows and ends on its result.
 */
@RunWith(RobolectricTestRunner.class)
public class MCCoolerActivityTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        McHost.appsRunningWithUsageAccess();
        McHost.bind(MCBoostService.class);
    }

    @Test
    public void scansActsAndShowsTheResult() throws Exception {
        MCCoolerActivity activity = Robolectric.buildActivity(MCCoolerActivity.class, MCCoolerActivity.createIntent(context)).setup().get();
        View button = activity.findViewById(R.id.coolerIV);
        McHost.waitVisible(button);
        assertEquals(View.VISIBLE, button.getVisibility());
        // on the screen, not only set visible: the scan header it replaces is gone by now
        assertTrue(button.isShown());

        button.performClick();
        Intent next = McHost.waitStarted(activity);
        assertNotNull("the cooler must lead to its result screen", next);
        assertEquals(MCCoolerResultActivity.class.getName(), next.getComponent().getClassName());

        Activity result = Robolectric.buildActivity(MCCoolerResultActivity.class, next).setup().get();
        McHost.runResultScreen(result);
        assertEquals(View.VISIBLE, result.findViewById(R.id.resultContainer).getVisibility());
    }
}
