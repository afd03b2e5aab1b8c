package com.obtetix.lib.mc.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.host.Host;
import com.android.launcher3.settings.RemoveAdsActivity;
import com.android.launcher3.tools.ToolTargetBatteryActivity;
import com.android.launcher3.tools.ToolTargetBoostActivity;
import com.gallarel.applock.ui.AppLockSelectActivity;
import com.gallarel.applock.ui.AppLockUnlockActivity;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.AppLockUtils;
import com.ixvonix.lib.DeviceMetrics;
import com.ixvonix.lib.DeviceUtils;
import com.ixvonix.lib.NetworkEngine;
import com.ixvonix.lib.PreferenceHelper;
import com.ixvonix.lib.Prefs2;
import com.ixvonix.lib.R;
import com.ixvonix.lib.RecommendManager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MCToolScreensTest {

    private final LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        NetworkEngine.getInstance().clearAllAds();
        AdManager.adCallbacks.clear();
        // 4 GiB of memory, 3 free: no boost needed.
        DeviceUtils.cachedTotalMemory = 4 * DeviceUtils.GIGABYTE;
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 3 * DeviceUtils.GIGABYTE;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
    }

    @After
    public void tearDown() {
        NetworkEngine.getInstance().clearAllAds();
        AdManager.adCallbacks.clear();
        DeviceUtils.cachedTotalMemory = 0;
        PreferenceHelper.notificationSupported = true;
        Prefs2.getInstance().putLong("key_latest_boosted", 0);
        Prefs2.getInstance().putLong("key_latest_battery_optimized", 0);
    }

    private String nextStarted() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void batteryResultShowsItsProcessingAdThenAfterSkipTheTimeGainedAndItsDoneAd() throws Exception {
        // The battery screen hands on the service's figure, 135 minutes: 2 h 15 min.
        DeviceMetrics.setLastBatteryTimeGain(135);
        Activity result = Host.start(new Intent(app, MCBatteryResultActivity.class));
        Host.settle(1000);
        Activity ad = Host.follow(result);
        assertTrue(ad instanceof MCPreviewAdActivity);

        assertSame(result, Host.click(ad, "nativeAdSkip"));
        Host.settle(1500);
        assertTrue(((MCBatteryResultActivity) result).resultShown);
        assertTrue(result.findViewById(R.id.tv_hour_value).isShown());
        assertEquals("2", ((TextView) result.findViewById(R.id.tv_hour_value)).getText().toString());
        assertEquals("15", ((TextView) result.findViewById(R.id.tv_minute_value)).getText().toString());
        assertEquals("Battery time gained", ((TextView) result.findViewById(R.id.resultDescriptionTV)).getText().toString());
        assertTrue(((ViewGroup) result.findViewById(R.id.fl_adplaceholder)).getChildAt(0) instanceof NativeAppInstallAdView);
    }

    @Test
    public void boostResultShowsTheMemoryTheServiceFreedAfterItsInterstitial() throws Exception {
        McHost.appsRunningWithUsageAccess();
        McHost.bind(com.obtetix.lib.mc.services.MCBoostService.class);
        Activity result = Host.start(MCBoostResultActivity.createIntent(app, true));
        Host.settle(3000);
        assertTrue(((MCBoostResultActivity) result).resultShown);
        // Nothing measurably freed: the service reports its threshold, 30% of 4 GiB.
        assertEquals("1.20GB of memory freed", ((TextView) result.findViewById(R.id.boostedSizeTV)).getText().toString());
    }

    @Test
    public void aReadyAdCountsAsReadyAndClosesTheRemoveAdsScreen() throws Exception {
        assertFalse(app.isAnyAdReady());
        AdManager.addAdCallback("YOUR_ADMOB_APP_LOCK_AD_UNIT_ID", new AdManager.AdCallback());
        NetworkEngine.getInstance().loadNativeAdWithAdChoices(app, "YOUR_ADMOB_APP_LOCK_AD_UNIT_ID", null, false, 1);
        Host.settle(1000);
        assertTrue(app.isAnyAdReady());
        assertTrue(Robolectric.buildActivity(RemoveAdsActivity.class,
                RemoveAdsActivity.createStartIntent(app, "test")).setup().get().isFinishing());
    }

    @Test
    public void boostRecommendOpensTheScanScreenUnlessBoostedAWhileAgo() {
        PreferenceHelper.notificationSupported = false;
        MCCoolerResultActivity cooler = Robolectric.buildActivity(MCCoolerResultActivity.class).setup().get();
        Prefs2.getInstance().putLong("key_latest_boosted", 0);
        RecommendManager2.getInstance().createActionHandler(cooler).onAction("test");
        assertEquals(MCBoostActivity.class.getName(), nextStarted());

        Prefs2.getInstance().putLong("key_latest_boosted", System.currentTimeMillis());
        RecommendManager2.getInstance().createActionHandler(cooler).onAction("test");
        assertEquals(MCBoostResultActivity.class.getName(), nextStarted());
    }

    @Test
    public void appLockRecommendOpensTheUnlockScreenWhenEnabledElseTheSelectScreen() {
        MCNotificationResultActivity result = Robolectric.buildActivity(MCNotificationResultActivity.class).setup().get();
        AppLockUtils.putBoolean(app, true, "app_lock_state");
        RecommendManager2.getInstance().createActionHandler(result).onAction("test");
        assertEquals(AppLockUnlockActivity.class.getName(), nextStarted());

        AppLockUtils.putBoolean(app, false, "app_lock_state");
        RecommendManager2.getInstance().createActionHandler(result).onAction("test");
        assertEquals(AppLockSelectActivity.class.getName(), nextStarted());
    }

    @Test
    public void toolTargetsStartTheirToolScreenAndShowNothing() {
        Prefs2.getInstance().putLong("key_latest_battery_optimized", 0);
        assertTrue(Robolectric.buildActivity(ToolTargetBatteryActivity.class).setup().get().isFinishing());
        assertEquals(MCBatteryActivity.class.getName(), nextStarted());

        // Optimized a moment ago: its result screen again.
        Prefs2.getInstance().putLong("key_latest_battery_optimized", System.currentTimeMillis());
        Robolectric.buildActivity(ToolTargetBatteryActivity.class).setup();
        assertEquals(MCBatteryResultActivity.class.getName(), nextStarted());

        // Memory needs no boost: the boost's scan screen; low memory: the result screen boosts at once.
        assertTrue(Robolectric.buildActivity(ToolTargetBoostActivity.class).setup().get().isFinishing());
        assertEquals(MCBoostActivity.class.getName(), nextStarted());
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = DeviceUtils.GIGABYTE;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        Robolectric.buildActivity(ToolTargetBoostActivity.class).setup();
        assertEquals(MCBoostResultActivity.class.getName(), nextStarted());
    }
}
