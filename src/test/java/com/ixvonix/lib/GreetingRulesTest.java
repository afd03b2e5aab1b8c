package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.obtetix.lib.kika.model.GreetingViewItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * When the greeting may show (GreetingViewController.shouldLaunch: remote switch, setting, new
 * user, arrival kind, interval, daily count) and when its tap goes through the greeting ad
 * (GreetingViewAdHelper's per-type ad switches).
 */
@RunWith(RobolectricTestRunner.class)
public class GreetingRulesTest {
    private static final long HOUR = TimeUnit.HOURS.toMillis(1);
    private GreetingViewController controller;
    private SharedPreferences misc;

    @Before
    public void setUp() {
        GreetingViewControllerTest.remote(RemoteConfigManager.keyShowGreeting, "on");
        controller = new GreetingViewController();
        misc = MiscPreferences.getInstance().getPrefs();
        misc.edit().clear().commit();
    }

    @After
    public void tearDown() {
        GreetingViewControllerTest.remote(RemoteConfigManager.keyShowGreeting, "off");
        GreetingViewControllerTest.remote(RemoteConfigManager.keyGreetingAdSwitches, "");
    }

    private static LaunchTypeData arrival(LaunchType type, long sinceLast) {
        long now = System.currentTimeMillis();
        return new LaunchTypeData(type, now, now - sinceLast);
    }

    @Test
    public void showsToAnActiveUserComingBackAfterTheInterval() {
        assertEquals(3600L, RemoteConfigManager.getInstance().getShowGreetingIntervalSec());
        assertTrue(controller.shouldLaunch(arrival(LaunchType.CLICK_ICON, 2 * HOUR), false));
        // The interval must be passed: not within the hour.
        assertFalse(controller.shouldLaunch(arrival(LaunchType.CLICK_ICON, HOUR / 2), false));
        // The arrival's kind must be the one the caller says: an unlock is not a home-key arrival.
        assertFalse(controller.shouldLaunch(arrival(LaunchType.CLICK_ICON, 2 * HOUR), true));
        assertTrue(controller.shouldLaunch(arrival(LaunchType.USER_PRESENT, 2 * HOUR), true));
    }

    @Test
    public void remoteSwitchAndTheSettingMustBothBeOn() {
        GreetingViewControllerTest.remote(RemoteConfigManager.keyShowGreeting, "off");
        assertFalse(controller.shouldLaunch(arrival(LaunchType.CLICK_ICON, 2 * HOUR), false));
        GreetingViewControllerTest.remote(RemoteConfigManager.keyShowGreeting, "on");
        controller.setEnabledPref(false);
        assertFalse(controller.shouldLaunch(arrival(LaunchType.CLICK_ICON, 2 * HOUR), false));
        controller.setEnabledPref(true);
        assertTrue(controller.shouldLaunch(arrival(LaunchType.CLICK_ICON, 2 * HOUR), false));
    }

    @Test
    public void aNewUserSeesNoGreetingInTheFirstDay() {
        MiscPreferences.getInstance().setFirstLaunchTime(System.currentTimeMillis() - 3 * HOUR);
        assertFalse(controller.shouldLaunch(arrival(LaunchType.CLICK_ICON, 2 * HOUR), false));
        GreetingViewController later = new GreetingViewController();
        MiscPreferences.getInstance().setFirstLaunchTime(System.currentTimeMillis() - 25 * HOUR);
        assertTrue(later.shouldLaunch(arrival(LaunchType.CLICK_ICON, 2 * HOUR), false));
    }

    @Test
    public void theDailyCountIsInclusiveAndANewDayResetsIt() {
        int max = RemoteConfigManager.getInstance().getShowGreetingMaxCountOneDay();
        assertEquals(6, max);
        misc.edit().putInt("prefGreetingCountInfo", max)
                .putLong("prefGreetingCountInfoUpdateTime", System.currentTimeMillis()).commit();
        assertTrue(controller.shouldLaunch(arrival(LaunchType.CLICK_ICON, 2 * HOUR), false));
        misc.edit().putInt("prefGreetingCountInfo", max + 1).commit();
        assertFalse(controller.shouldLaunch(arrival(LaunchType.CLICK_ICON, 2 * HOUR), false));
        // Counted yesterday: today starts from zero again.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        misc.edit().putLong("prefGreetingCountInfoUpdateTime", yesterday.getTimeInMillis()).commit();
        assertTrue(controller.shouldLaunch(arrival(LaunchType.CLICK_ICON, 2 * HOUR), false));
        assertEquals(0, misc.getInt("prefGreetingCountInfo", -1));
    }

    @Test
    public void adSwitchesTurnTheGreetingAdOffPerRedirectType() {
        GreetingViewItem store = new GreetingViewItem();
        store.redirectType = 2;
        GreetingViewItem game = new GreetingViewItem();
        game.redirectType = 5;
        GreetingViewAdHelper ads = new GreetingViewAdHelper();
        // Default: every type on, so the tap may go through the greeting ad.
        assertEquals(GreetingAdManager.AD_UNIT_ID, ads.getAdUnitId(store));
        GreetingViewControllerTest.remote(RemoteConfigManager.keyGreetingAdSwitches,
                "{\"version\":" + ++GreetingViewControllerTest.switchesVersion + ",\"adSwitch\":[{\"redirectType\":2,\"ad\":\"OFF\"}]}");
        assertNull(ads.getAdUnitId(store));
        assertFalse(ads.shouldShowAd(store));
        assertFalse(ads.isAdLoading(store));
        // A type the config leaves out stays on.
        assertEquals(GreetingAdManager.AD_UNIT_ID, ads.getAdUnitId(game));
        // A config that does not parse turns every type on again.
        GreetingViewControllerTest.remote(RemoteConfigManager.keyGreetingAdSwitches, "{broken");
        assertEquals(GreetingAdManager.AD_UNIT_ID, ads.getAdUnitId(store));
    }
}
