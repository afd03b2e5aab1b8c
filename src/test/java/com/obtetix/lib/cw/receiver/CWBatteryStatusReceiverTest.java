package com.obtetix.lib.cw.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;

import com.android.launcher3.SettingsActivity;
import com.android.launcher3.host.Host;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixvonix.lib.GuideWindowController;
import com.ixvonix.lib.MiscPreferences;
import com.ixvonix.lib.RemoteConfigManager;
import com.obtetix.lib.cw.CWTestState;
import com.obtetix.lib.cw.R;
import com.obtetix.lib.cw.ativities.CWBatteryOptimizeActivity;
import com.obtetix.lib.cw.ui.CWGuideWindow;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CWBatteryStatusReceiverTest {

    @Before
    public void setUp() {
        CWTestState.reset();
    }

    @After
    public void tearDown() {
        CWTestState.reset();
    }

    /** Remote config allows count battery-low windows a day; the home screen is running. */
    private Application startHome(String count) throws Exception {
        FirebaseRemoteConfig.getInstance().setRemoteValue(RemoteConfigManager.keyBatteryLowAppPopupCount, count);
        RemoteConfigManager.getInstance().getBatteryLowAppPopupCount();
        shadowOf(Looper.getMainLooper()).idle();
        MiscPreferences.getInstance().setLandingComplete(true);
        Host.start(Host.mainIntent());
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void batteryLowBroadcastShowsTheWindowAndItsButtonOpensBatteryOptimize() throws Exception {
        Application app = startHome("3");
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the home screen started on its own
        }

        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        CWGuideWindow window = CWTestState.findWindow(dialog);
        assertEquals(CWGuideWindow.TYPE_BATTERY_LOW_LAUNCHER_STYLE, window.mType);
        assertEquals(app.getString(R.string.cw_battery_low_launcher_style_msg), window.mContentTV.getText().toString());
        assertEquals(app.getString(R.string.optimize), window.mTryBtn.getText().toString());

        window.mTryBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        // The launcher's battery screen only, not the library's optimize screen too.
        Intent battery = null;
        Intent optimize = null;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            String name = next.getComponent() == null ? "" : next.getComponent().getClassName();
            if (name.startsWith("com.obtetix.lib.mc.activities.MCBattery")) {
                battery = next;
            } else if (name.equals(CWBatteryOptimizeActivity.class.getName())) {
                optimize = next;
            }
        }
        assertNotNull(battery);
        assertNull(optimize);
    }

    @Test
    public void theWindowsSettingsIconLeadsToItsSwitchAndOffShowsNoWindow() throws Exception {
        Application app = startHome("3");
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the home screen started on its own
        }
        CWTestState.findWindow(ShadowDialog.getLatestDialog()).findViewById(R.id.gotoSettingIV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        ((SwitchPreference) fragment.findPreference(app.getString(R.string.pref_key_enable_popup_battery_low))).setChecked(false);

        // Three hours on for the windows' intervals (they read the wall clock): none while its switch is off.
        for (Calendar shown : GuideWindowController.instance.lastShownTimes.values()) {
            shown.add(Calendar.HOUR_OF_DAY, -3);
        }
        GuideWindowController.instance.lastShownTime.add(Calendar.HOUR_OF_DAY, -3);
        Dialog first = ShadowDialog.getLatestDialog();
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() == first && !first.isShowing());
    }

    @Test
    public void aCountActivatedAfterStartArmsTheWindow() throws Exception {
        Application app = startHome("0");
        FirebaseRemoteConfig.getInstance().setRemoteValue(RemoteConfigManager.keyBatteryLowAppPopupCount, "3");
        // The app's next read fetches and activates it.
        RemoteConfigManager.getInstance().getCleanAppPopupCount();
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void levelAtOrBelowTheCriteriaShowsTheWindowOnlyOnceInTheInterval() throws Exception {
        Application app = startHome("3");
        Intent changed = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100);
        app.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        changed.putExtra(BatteryManager.EXTRA_LEVEL, 30);
        app.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Closed: counted as shown, so the next low reading within two hours shows nothing.
        CWTestState.findWindow(dialog).findViewById(R.id.closeIV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        app.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() == dialog && !dialog.isShowing());
    }

    @Test
    public void noWindowWhenRemoteConfigAllowsNone() throws Exception {
        Application app = startHome("0");
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
