package com.android.launcher3.landing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.launcher3.host.Host;
import com.ixvonix.lib.BuildFlags;
import com.ixvonix.lib.ChooseWallpaperFragment;
import com.ixvonix.lib.InstallChannelTracker;
import com.ixvonix.lib.PendingLaunchInfo;
import com.ixvonix.lib.SetupWelcomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The landing screen's branches: deep links for the install channel, a pending item, back. */
@RunWith(RobolectricTestRunner.class)
public class LandingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The tracker and the pending launch are process-wide: nothing pending for the next test. */
    @After
    public void clearPending() {
        InstallChannelTracker.applyFacebookLink(InstallChannelTracker.getInstance(), null, null, null);
        PendingLaunchInfo.instance.pendingDetailItem = null;
        PendingLaunchInfo.instance.pendingPkgName = null;
        PendingLaunchInfo.instance.campaignRef = null;
    }

    private LandingActivity startLanding() throws Exception {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        Host.settle(500);
        return landing;
    }

    private Intent pressStart(LandingActivity landing) {
        Host.find(landing.getWindow().getDecorView(), "btn_start").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private void saveChannel(String channel) {
        BuildFlags.getPreferences(app).edit().putString("pref_install_channel", channel).commit();
    }

    @Test
    public void aFacebookDeepLinkOpensTheWallpaperDetailWithChannelAndCampaign() throws Exception {
        saveChannel("fb");
        InstallChannelTracker.applyFacebookLink(InstallChannelTracker.getInstance(), "wallpaper", "2", "aurora");
        PendingLaunchInfo.instance.campaignRef = "spring";
        LandingActivity landing = startLanding();

        Intent store = pressStart(landing);

        assertEquals("com.android.launcher3.wallpapers.WallpaperCenterActivity", store.getComponent().getClassName());
        assertEquals("aurora", store.getStringExtra("extra_detail_item_key_to_launch"));
        assertEquals(2, store.getIntExtra("extra_sub_page_index", -1));
        assertEquals("spring", store.getStringExtra("extra_campaign_ref"));
        assertEquals("fb", store.getStringExtra("channel"));
        assertEquals("LAUNCHER", store.getStringExtra("extra_finish_to_direct_target"));
        assertTrue(landing.isFinishing());
    }

    @Test
    public void aDeepLinkForAnotherChannelIsIgnored() throws Exception {
        saveChannel("organic");
        InstallChannelTracker.applyFacebookLink(InstallChannelTracker.getInstance(), "theme", "1", "neon");
        LandingActivity landing = startLanding();

        assertEquals(null, pressStart(landing));
        assertFalse(landing.isFinishing());
        assertTrue(landing.getSupportFragmentManager().findFragmentById(com.obtetix.lib.cw.R.id.content)
                instanceof ChooseWallpaperFragment);
    }

    @Test
    public void aPendingDetailItemOpensItInTheStoreForTheSavedChannel() throws Exception {
        saveChannel("organic");
        PendingLaunchInfo.instance.pendingDetailItem = "neon";
        LandingActivity landing = startLanding();

        Intent store = pressStart(landing);

        assertEquals("com.android.launcher3.themes.ThemeCenterActivity", store.getComponent().getClassName());
        assertEquals("neon", store.getStringExtra("extra_detail_item_key_to_launch"));
        assertEquals("organic", store.getStringExtra("channel"));
        assertTrue(landing.isFinishing());
    }

    @Test
    public void backStaysOnTheWelcomePageAndLeavesTheWallpaperPageForIt() throws Exception {
        LandingActivity landing = startLanding();

        landing.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(landing.isFinishing());
        assertTrue(landing.getSupportFragmentManager().findFragmentById(com.obtetix.lib.cw.R.id.content)
                instanceof SetupWelcomeFragment);

        pressStart(landing);
        landing.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(landing.getSupportFragmentManager().findFragmentById(com.obtetix.lib.cw.R.id.content)
                instanceof SetupWelcomeFragment);
        assertFalse(landing.isFinishing());
    }
}
