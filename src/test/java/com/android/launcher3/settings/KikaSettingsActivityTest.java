package com.android.launcher3.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.SettingsActivity;
import com.android.launcher3.host.Host;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.BadgeConfig;
import com.ixvonix.lib.BatteryMonitor;
import com.ixvonix.lib.BadgeManager;
import com.ixvonix.lib.IconBadge;
import com.ixvonix.lib.RemoteConfigManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class KikaSettingsActivityTest {

    @Test
    public void quickSettingsOpenTheSystemAndLauncherSettings() throws Exception {
        Activity settings = Host.start(new Intent(RuntimeEnvironment.getApplication(), KikaSettingsActivity.class));
        assertNotNull(settings.findViewById(R.id.tv_settings_wifi));

        settings.findViewById(R.id.bottom_item_system_settings).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_SETTINGS, started.getAction());

        settings.findViewById(R.id.bottom_item_kika_settings).performClick();
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theFlashlightTurnsTheTorchOnWhereTheDeviceHasAFlash() throws Exception {
        Activity noFlash = Host.start(new Intent(RuntimeEnvironment.getApplication(), KikaSettingsActivity.class));
        assertFalse(noFlash.findViewById(R.id.tv_settings_flashlight).isEnabled());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_FLASH, true);
        Activity settings = Host.start(new Intent(RuntimeEnvironment.getApplication(), KikaSettingsActivity.class));
        settings.findViewById(R.id.tv_settings_flashlight).performClick();
        assertTrue(settings.findViewById(R.id.tv_settings_flashlight).isActivated());
        java.util.List<Intent> services = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        Intent service = services.get(services.size() - 1);
        assertEquals(com.android.launcher3.tools.ToolService.FlashAction.FLASH_ON.name(), service.getAction());
    }

    /** A closed settings screen no longer hears the flashlight's state. */
    @Test
    public void aClosedSettingsScreenNoLongerHearsTheFlashlight() {
        ActivityController<KikaSettingsActivity> closed = Robolectric.buildActivity(KikaSettingsActivity.class).setup();
        closed.pause().stop().destroy();
        boolean shown = closed.get().findViewById(R.id.tv_settings_flashlight).isActivated();
        BatteryMonitor.getInstance().setPowered(!BatteryMonitor.getInstance().isPowered());
        assertEquals(shown, closed.get().findViewById(R.id.tv_settings_flashlight).isActivated());
        BatteryMonitor.getInstance().setPowered(!BatteryMonitor.getInstance().isPowered());
    }

    @Test
    public void aBadgeConfigRoundTripsThroughItsJsonAndKeepsItsDismissal() {
        BadgeConfig dot = new BadgeConfig(BadgeManager.BadgeType.SETTINGS.getBadgeId(), IconBadge.Style.DOT, null, 0, 0, false);
        dot.dismiss();
        String json = BadgeConfig.toJson(Collections.singletonList(dot));
        BadgeConfig back = BadgeConfig.parse(json, BadgeManager.BadgeType.SETTINGS);
        assertEquals(IconBadge.Style.DOT, back.getStyle());
        assertTrue(back.isDismissed());
        // Another type's id is not in the array, and bad JSON gives nothing.
        assertEquals(null, BadgeConfig.parse(json, BadgeManager.BadgeType.BATTERY));
        assertEquals(null, BadgeConfig.parse("not json", BadgeManager.BadgeType.SETTINGS));
        assertFalse(BadgeManager.areBadgeInfosEqual(BadgeManager.toBadgeInfo(back), BadgeManager.newEmptyBadgeInfo()));
    }

    @Test
    public void aClearedBadgeStaysClearedWhileTheRemoteConfigSendsTheSameBadge() {
        BadgeConfig dot = new BadgeConfig(BadgeManager.BadgeType.SETTINGS.getBadgeId(), IconBadge.Style.DOT, null, 0, 0, false);
        FirebaseRemoteConfig.getInstance().setRemoteValue(RemoteConfigManager.keyBadgeForApps,
                BadgeConfig.toJson(Collections.singletonList(dot)));
        RemoteConfigManager.getInstance().getBadgeForApps();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        BadgeManager badges = BadgeManager.getInstance();
        badges.iconTask.run();
        assertEquals(IconBadge.Style.DOT, BadgeManager.sBadgeInfos.get(BadgeManager.BadgeType.SETTINGS).getStyle());

        badges.clearBadge(BadgeManager.BadgeType.SETTINGS.getComponent());
        shadowOf(LauncherApplication.getWorkerHandler().getLooper()).idle();
        badges.iconTask.run();
        assertEquals(IconBadge.Style.NONE, BadgeManager.sBadgeInfos.get(BadgeManager.BadgeType.SETTINGS).getStyle());
    }
}
