package com.obtetix.lib.mc.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvonix.lib.R;
import com.obtetix.lib.mc.services.MCBoostService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/**
 * Boost from its intent: with usage access and apps running in the host, the screen lists the
 * apps the bound MCBoostService found; the boost button kills them through the host's
 * ActivityManager and leads to the result screen, which ends on its result.
 */
@RunWith(RobolectricTestRunner.class)
public class MCBoostActivityTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        McHost.appsRunningWithUsageAccess();
        McHost.bind(MCBoostService.class);
    }

    @Test
    public void boostListsRunningAppsKillsThemAndShowsTheResult() throws Exception {
        ActivityController<MCBoostActivity> controller =
                Robolectric.buildActivity(MCBoostActivity.class, MCBoostActivity.newIntent(context)).setup();
        MCBoostActivity activity = controller.get();

        View boostButton = activity.findViewById(R.id.boostFAB);
        for (int i = 0; i < 100 && boostButton.getVisibility() != View.VISIBLE; i++) {
            McHost.settle(1);
        }
        assertEquals(View.VISIBLE, boostButton.getVisibility());
        RecyclerView list = activity.findViewById(R.id.scanBoostResultRV);
        assertEquals(McHost.APPS.length, list.getAdapter().getItemCount());
        assertEquals(McHost.APPS.length, activity.apps.size());

        boostButton.performClick();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            McHost.settle(1);
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("the boost must lead to the result screen", next);
        assertEquals(MCBoostResultActivity.class.getName(), next.getComponent().getClassName());
        // Killing went through the host's ActivityManager, for one of the listed apps.
        String killed = shadowOf((android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage();
        assertTrue(String.valueOf(killed), java.util.Arrays.asList(McHost.APPS).contains(killed));

        Activity result = Robolectric.buildActivity(MCBoostResultActivity.class, next).setup().get();
        assertTrue(!result.isFinishing());
        // The processing interstitial shows and closes; the rocket then flies off and the result shows.
        McHost.runResultScreen(result);
        assertEquals(View.VISIBLE, result.findViewById(R.id.resultContainer).getVisibility());
        String text = ((TextView) result.findViewById(R.id.boostedSizeTV)).getText().toString();
        assertTrue(text, text.length() > 0);
    }

    @Test
    public void withoutUsageAccessBoostAsksForItAndShowsTheGuide() throws Exception {
        // The guide is started through the app context AppContextHolder2 keeps once per process;
        // each test has its own application.
        java.lang.reflect.Field held = com.ixvonix.lib.AppContextHolder2.class.getDeclaredField("context");
        held.setAccessible(true);
        held.set(null, context);
        shadowOf((android.app.AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                android.app.AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName(),
                android.app.AppOpsManager.MODE_IGNORED);
        MCBoostActivity activity = Robolectric.buildActivity(MCBoostActivity.class, MCBoostActivity.newIntent(context)).setup().get();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.getAction());
        McHost.settle(12);
        Intent guide = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(guide);
        assertEquals(MCGuideWindowActivity.class.getName(), guide.getComponent().getClassName());
        MCGuideWindowActivity window = Robolectric.buildActivity(MCGuideWindowActivity.class, guide).setup().get();
        String tips = ((TextView) window.findViewById(R.id.tv_title_tips)).getText().toString();
        assertTrue(tips, tips.contains(com.ixvonix.lib.MCConfig.getAppName()));
        window.findViewById(R.id.btn_guide_confirm).performClick();
        assertTrue(window.isFinishing());
    }
}
