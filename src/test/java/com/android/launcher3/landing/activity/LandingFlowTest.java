package com.android.launcher3.landing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;

import com.android.launcher3.Launcher;
import com.android.launcher3.host.Host;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixvonix.lib.MiscPreferences;
import com.ixvonix.lib.RemoteConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first run, from the app's start: the landing pages, then the home screen or a store. */
@RunWith(RobolectricTestRunner.class)
public class LandingFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The landing screen comes into the build with the theme center it opens; until then this waits. */
    @Before
    public void landingScreenIsBuilt() {
        boolean built;
        try {
            Class.forName("com.android.launcher3.landing.activity.LandingActivity");
            built = true;
        } catch (ClassNotFoundException e) {
            built = false;
        }
        assumeTrue("LandingActivity is not in the build yet", built);
    }

    /** The remote values outlive a test in this process: back to the app's defaults. */
    @After
    public void resetRemoteConfig() {
        FirebaseRemoteConfig.getInstance().setRemoteValue(RemoteConfigManager.keyDetailRedirectFromStartup, "[]");
        FirebaseRemoteConfig.getInstance().setRemoteValue(RemoteConfigManager.keyEnableGoToWallpaperAtStartUp, "off");
        RemoteConfigManager.getInstance().isEnableAllAppsFbAd();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Starts the app as the host does and lets the landing screen look for a redirect. */
    private Activity startFirstRun() throws Exception {
        Activity landing = Host.follow(Host.start(Host.mainIntent()));
        assertEquals("com.android.launcher3.landing.activity.LandingActivity", landing.getClass().getName());
        Host.settle(500);
        return landing;
    }

    /** As startFirstRun, without the host's activity stack, which outlives a test. */
    private Activity startFirstRunAlone() throws Exception {
        Robolectric.buildActivity(Launcher.class).setup();
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity landing = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        Host.settle(500);
        return landing;
    }

    @Test
    public void welcomeThenWallpaperThenHomeAndTheNextStartGoesStraightHome() throws Exception {
        Activity landing = startFirstRun();
        assertNotNull(Host.find(landing.getWindow().getDecorView(), "btn_start"));

        assertEquals(landing, Host.click(landing, "btn_start"));
        Host.click(landing, "iv_wallpaper_2");
        Activity home = Host.click(landing, "btn_apply");

        // Back on the home screen the first-run steps begin: the app is the default home here, so
        // they go on to the first boost's result.
        assertEquals("com.obtetix.lib.mc.activities.MCBoostResultActivity", home.getClass().getName());
        assertTrue(landing.isFinishing());
        assertTrue(MiscPreferences.getInstance().isLandingComplete());
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        Activity next = Host.start(Host.mainIntent());
        assertEquals("com.android.launcher3.Launcher", next.getClass().getName());
        assertFalse(next.isFinishing());
        // The host keeps its activities for the next test: these are done.
        next.finish();
        home.finish();
    }

    @Test
    public void aRemoteRedirectForEveryChannelOpensTheThemeDetailInTheStore() throws Exception {
        FirebaseRemoteConfig.getInstance().setRemoteValue(RemoteConfigManager.keyDetailRedirectFromStartup,
                "[{\"goto\":\"theme\",\"tab\":1,\"detail_page_key\":\"neon\"}]");
        RemoteConfigManager.getInstance().isEnableAllAppsFbAd();
        Activity landing = startFirstRunAlone();

        Host.find(landing.getWindow().getDecorView(), "btn_start").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent store = shadowOf(app).getNextStartedActivity();

        assertEquals("com.android.launcher3.themes.ThemeCenterActivity", store.getComponent().getClassName());
        assertEquals("neon", store.getStringExtra("extra_detail_item_key_to_launch"));
        assertEquals(1, store.getIntExtra("extra_sub_page_index", -1));
        assertTrue(landing.isFinishing());
        assertTrue(MiscPreferences.getInstance().isLandingComplete());
    }

    @Test
    public void goToWallpaperAtStartUpOpensTheWallpaperStore() throws Exception {
        FirebaseRemoteConfig.getInstance().setRemoteValue(RemoteConfigManager.keyEnableGoToWallpaperAtStartUp, "on");
        RemoteConfigManager.getInstance().isEnableAllAppsFbAd();
        Activity landing = startFirstRunAlone();

        Host.find(landing.getWindow().getDecorView(), "btn_start").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent store = shadowOf(app).getNextStartedActivity();

        assertEquals("com.android.launcher3.themes.ThemeCenterActivity", store.getComponent().getClassName());
        assertEquals("LAUNCHER", store.getStringExtra("extra_finish_to_direct_target"));
    }
}
