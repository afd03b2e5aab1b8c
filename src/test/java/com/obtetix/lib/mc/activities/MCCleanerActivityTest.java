package com.obtetix.lib.mc.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixvonix.lib.R;
import com.obtetix.lib.mc.services.MCCleanerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cleaner from its intent: the screen scans through the bound MCCleanerService, its button acts, and the
 * result screen follows and ends on its result.
 */
@RunWith(RobolectricTestRunner.class)
public class MCCleanerActivityTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        McHost.appsRunningWithUsageAccess();
        McHost.bind(MCCleanerService.class);
    }

    @Test
    public void scansActsAndShowsTheResult() throws Exception {
        MCCleanerActivity activity = Robolectric.buildActivity(MCCleanerActivity.class, MCCleanerActivity.createIntent(context)).setup().get();
        View button = activity.findViewById(R.id.cleanFAB);
        McHost.waitVisible(button);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        Intent next = McHost.waitStarted(activity);
        assertNotNull("the cleaner must lead to its result screen", next);
        assertEquals(MCResultActivity.class.getName(), next.getComponent().getClassName());

        Activity result = Robolectric.buildActivity(MCResultActivity.class, next).setup().get();
        McHost.runResultScreen(result);
        assertEquals(View.VISIBLE, result.findViewById(R.id.resultContainer).getVisibility());
    }
}
