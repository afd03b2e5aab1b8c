package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.launcher3.Launcher;
import com.android.launcher3.settings.FeedbackActivity;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Leaving all apps asks once for a rating, a day after the first start; fewer than five stars lead
 * to the feedback form.
 */
@RunWith(RobolectricTestRunner.class)
public class RateUsManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // A dialog an earlier test class left belongs to another application: start afresh.
        java.lang.reflect.Field instance = DialogManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        RateUsManager.getInstance().dialogShown = false;
        MiscPreferences.getInstance().setLandingComplete(true);
    }

    @After
    public void tearDown() {
        DialogManager.getInstance().dismissAll();
        RateUsManager.getInstance().dialog = null;
    }

    private Launcher leaveAllApps() {
        // Two days after the first start.
        MiscPreferences.getInstance().setFirstLaunchTime(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        launcher.showAppsView();
        launcher.hideAppsView();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    @Test
    public void leavingAllAppsAsksOnceForARating() {
        // Just after the first start, nothing asks.
        Launcher fresh = Robolectric.buildActivity(Launcher.class).setup().get();
        fresh.showAppsView();
        fresh.hideAppsView();
        assertFalse(DialogManager.getInstance().isShowing());

        Launcher launcher = leaveAllApps();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertEquals(5, ((ViewGroup) rate.findViewById(R.id.rate_us_stars_container)).getChildCount());
        rate.findViewById(R.id.rate_us_close_btn_hit_area).performClick();
        assertFalse(rate.isShowing());

        // Shown once: the next time, and after a restart, nothing asks.
        assertFalse(RateUsManager.getInstance().onLeaveAllApps(launcher));
        assertFalse(DialogManager.getInstance().isShowing());
        RateUsManager.getInstance().dialogShown = false;
        RateUsManager.getInstance().loadDialogShown();
        assertTrue(RateUsManager.getInstance().dialogShown);
    }

    @Test
    public void fewerThanFiveStarsOpenTheFeedbackFormWhichMailsSupport() {
        leaveAllApps();
        Dialog rate = ShadowDialog.getLatestDialog();
        RateUsManager.getInstance().selectedStars = 3;
        rate.findViewById(R.id.submit).performClick();
        assertFalse(rate.isShowing());
        Intent form = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), form.getComponent().getClassName());

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, form).setup().get();
        feedback.findViewById(R.id.feedback_send).performClick();
        // Nothing written: nothing is sent.
        assertNotNull(((EditText) feedback.findViewById(R.id.feedback_text)).getError());
        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("Icons are too small");
        feedback.findViewById(R.id.feedback_send).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + app.getString(R.string.rate_us_support_email_address), mail.getDataString());
        assertEquals("Icons are too small", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void fiveStarsOpenTheStoreListing() {
        leaveAllApps();
        RateUsManager.getInstance().selectedStars = 5;
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
    }
}
