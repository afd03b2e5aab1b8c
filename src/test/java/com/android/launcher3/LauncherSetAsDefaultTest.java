package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.android.launcher3.dynamicui.ColorExtractionServiceCompact;
import com.android.launcher3.launchscreen.setasdefault.huawei.TransparentGuideActivity;
import com.android.launcher3.services.CheckIsDefaultServiceCompact;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.DialogManager;
import com.ixvonix.lib.MiscPreferences;
import com.ixvonix.lib.NavBarUtils;
import com.obtetix.lib.mc.activities.MCBoostResultActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The home screen asks to become the default home app: after the default check, and in the first-run steps. */
@RunWith(RobolectricTestRunner.class)
public class LauncherSetAsDefaultTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final String brand = Build.BRAND;

    @Before
    public void setUp() {
        NavBarUtils.romAdapter = null;
        DialogManager.getInstance().dismissAll();
        MiscPreferences.getInstance().setLandingComplete(true);
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        NavBarUtils.romAdapter = null;
        DialogManager.getInstance().dismissAll();
    }

    private void otherHomeIsDefault() {
        ComponentName otherHome = new ComponentName("com.example.home", "com.example.home.Home");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(otherHome);
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        home.setPriority(1);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(otherHome, home);
    }

    private void homeSettingsExist() {
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.HomeSettings");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(settings);
        IntentFilter filter = new IntentFilter(Settings.ACTION_HOME_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(settings, filter);
    }

    private Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void defaultCheckNoticeOpensTheHomeScreenWhichAsksAndShowsTheGuide() {
        otherHomeIsDefault();
        homeSettingsExist();
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "huawei");
        // The notice CheckIsDefaultServiceCompact posts opens the home screen with this intent.
        Intent fromNotice = Launcher.buildLaunchIntent(app, Launcher.LaunchReason.DETECT_NOT_DEFAULT);
        Robolectric.buildActivity(Launcher.class, fromNotice).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        assertTrue(ask.isShowing());
        String text = ((TextView) ask.findViewById(R.id.small_rocket_description)).getText().toString();
        assertEquals(app.getString(R.string.set_as_default_small_rocket_description, app.getString(R.string.app_name)), text);

        ask.findViewById(R.id.rocket_boost_complete_ok_btn).performClick();
        assertFalse(ask.isShowing());
        // Huawei: the system's home settings, then after its delay the guide over them.
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_HOME_SETTINGS, settings.getAction());
        assertNull(shadowOf(app).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
        Intent guideIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(TransparentGuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        TransparentGuideActivity guide = Robolectric.buildActivity(TransparentGuideActivity.class, guideIntent).setup().get();
        assertEquals(app.getString(R.string.set_as_default_guide_text, app.getString(R.string.app_name)),
                ((TextView) guide.findViewById(R.id.dialog_text)).getText().toString());
        assertEquals("small_rocket_view_button_check_not_default", guide.source);
    }

    @Test
    public void elsewhereTheTipOpensAndItsButtonAsksTheSystem() {
        otherHomeIsDefault();
        homeSettingsExist();
        Robolectric.buildActivity(Launcher.class, Launcher.buildLaunchIntent(app, Launcher.LaunchReason.DETECT_NOT_DEFAULT)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.rocket_boost_complete_ok_btn).performClick();

        Intent tip = nextStarted();
        assertEquals(SetAsDefaultTipActivity.class.getName(), tip.getComponent().getClassName());
        assertEquals("small_rocket_view_button_check_not_default", tip.getStringExtra(SetAsDefaultTipActivity.EXTRA_SOURCE));
        SetAsDefaultTipActivity tipActivity = Robolectric.buildActivity(SetAsDefaultTipActivity.class, tip).setup().get();
        tipActivity.findViewById(R.id.set_as_default_prompt_button).performClick();
        assertEquals(Settings.ACTION_HOME_SETTINGS, nextStarted().getAction());
        assertTrue(tipActivity.isFinishing());
    }

    @Test
    public void whileDefaultTheNoticeIntentAsksNothing() {
        Robolectric.buildActivity(Launcher.class, Launcher.buildLaunchIntent(app, Launcher.LaunchReason.DETECT_NOT_DEFAULT)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DialogManager.getInstance().isShowing());
    }

    @Test
    public void firstRunStepsWhileAnotherHomeIsDefault() {
        otherHomeIsDefault();
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class,
                Launcher.createIntent(app, Launcher.PageTarget.LANDING)).setup();
        // Step B: the tip asks to be the home app; the flow waits until the home screen is back.
        Intent tip = nextStarted();
        assertEquals(SetAsDefaultTipActivity.class.getName(), tip.getComponent().getClassName());
        assertEquals("set_as_default_start_up_flow", tip.getStringExtra(SetAsDefaultTipActivity.EXTRA_SOURCE));
        assertFalse(DialogManager.getInstance().isShowing());
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        // Step C: still not the home app, so "try again"; closing it goes on.
        Dialog tryAgain = ShadowDialog.getLatestDialog();
        assertNotNull(tryAgain.findViewById(R.id.try_again_btn));
        tryAgain.findViewById(R.id.cancel_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Step D: the first boost is readied once; not the home app, so the big rocket asks.
        assertTrue(MiscPreferences.getInstance().isBoostAfterSetupComplete());
        Dialog rocket = ShadowDialog.getLatestDialog();
        assertNotNull(rocket.findViewById(R.id.rocket_boost_complete_step_two_text));
        rocket.findViewById(R.id.rate_us_close_btn_hit_area).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After it, the promotion, and the last steps start the default-home watch.
        assertEquals(app.getString(R.string.boost_promo_theme), ShadowToast.getTextOfLatestToast());
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        assertTrue(jobs.getAllPendingJobs().stream().anyMatch(job -> job.getService().getClassName()
                .equals(CheckIsDefaultServiceCompact.Companion.CheckIsDefaultScheduler.class.getName())));
    }

    @Test
    public void firstRunStepsWhileDefaultGoToTheBoostResult() {
        Robolectric.buildActivity(Launcher.class, Launcher.createIntent(app, Launcher.PageTarget.LANDING)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent boost = shadowOf(app).getNextStartedActivity();
        assertEquals(MCBoostResultActivity.class.getName(), boost.getComponent().getClassName());
        assertTrue(MiscPreferences.getInstance().isBoostAfterSetupComplete());
        assertFalse(DialogManager.getInstance().isShowing());
    }

    @Test
    public void defaultCheckAndColourExtractionKeepTheirOwnJobs() {
        Robolectric.buildActivity(Launcher.class).setup();
        ColorExtractionServiceCompact.scheduleExtraction(app);
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        String check = null;
        String colours = null;
        for (JobInfo job : jobs.getAllPendingJobs()) {
            if (job.getService().getClassName().equals(CheckIsDefaultServiceCompact.Companion.CheckIsDefaultScheduler.class.getName())) {
                check = String.valueOf(job.getId());
            } else if (job.getService().getClassName().equals(ColorExtractionServiceCompact.ColorExtractionScheduler.class.getName())) {
                colours = String.valueOf(job.getId());
            }
        }
        assertEquals("1", check);
        assertEquals(String.valueOf(ColorExtractionServiceCompact.jobId), colours);
    }
}
