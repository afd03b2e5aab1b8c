package com.android.launcher3.kikawidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.launcher3.CellLayout;
import com.android.launcher3.Launcher;
import com.android.launcher3.host.Host;
import com.android.launcher3.widget.boost.BoostWidgetIcon;
import com.android.launcher3.widget.boost.BoostWidgetView;
import com.obtetix.lib.mc.activities.MCBatteryActivity;
import com.obtetix.lib.mc.activities.MCCleanerActivity;
import com.obtetix.lib.mc.activities.MCCoolerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DesktopToolIconsTest {

    private static <T extends View> T child(CellLayout page, Class<T> type) {
        for (int i = 0; i < page.getChildCount(); i++) {
            if (type.isInstance(page.getChildAt(i))) {
                return type.cast(page.getChildAt(i));
            }
        }
        return null;
    }

    /** Clicks the icon, then runs the alias activity it started: returns what that one started. */
    private static Intent clickThrough(View icon, Class<? extends Activity> alias) {
        icon.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(alias.getName(), started.getComponent().getClassName());
        Activity trampoline = Robolectric.buildActivity(alias, started).setup().get();
        assertTrue(trampoline.isFinishing());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void homeScreenShowsTheToolIconsAfterTheAppsAndEachOpensItsScreen() throws Exception {
        Host.install("com.example.mail", "Mail");
        Host.install("com.example.camera", "Camera");
        com.ixvonix.lib.MiscPreferences.getInstance().setLandingComplete(true);
        Launcher launcher = (Launcher) Host.start(Host.mainIntent());
        CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(0);

        // The two apps, then the boost widget, the three tool icons and the seven shortcuts in the
        // next free cells.
        assertEquals(13, page.getChildCount());
        BoostWidgetView boost = child(page, BoostWidgetView.class);
        BatteryIconView battery = child(page, BatteryIconView.class);
        CPUCoolerIconView cooler = child(page, CPUCoolerIconView.class);
        JunkCleanerIconView cleaner = child(page, JunkCleanerIconView.class);
        assertNotNull(boost);
        assertNotNull(battery);
        assertNotNull(cooler);
        assertNotNull(cleaner);
        assertEquals(2, ((CellLayout.LayoutParams) boost.getLayoutParams()).cellX);
        assertEquals("Battery", battery.mShortcutName.getText().toString());
        assertEquals("Cleaner", cleaner.mShortcutName.getText().toString());

        assertEquals(MCBatteryActivity.class.getName(),
                clickThrough(battery, AliasBatteryActivity.class).getComponent().getClassName());
        assertEquals(MCCoolerActivity.class.getName(),
                clickThrough(cooler, AliasCPUCoolerActivity.class).getComponent().getClassName());
        assertEquals(MCCleanerActivity.class.getName(),
                clickThrough(cleaner, AliasJunkCleanerActivity.class).getComponent().getClassName());

        // The boost widget starts no screen: it boosts in place.
        boost.performClick();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNotEquals(BoostWidgetIcon.BoostStatus.NORMAL, boost.getBoostWidgetIcon().boostStatus);
    }

    @Test
    public void batteryIconFollowsTheLevelAndCoolerIconShowsTheUnitSetting() throws Exception {
        com.ixvonix.lib.MiscPreferences.getInstance().setLandingComplete(true);
        Launcher launcher = (Launcher) Host.start(Host.mainIntent());
        CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(0);
        BatteryIconView battery = child(page, BatteryIconView.class);
        CPUCoolerIconView cooler = child(page, CPUCoolerIconView.class);

        // The battery monitor tells its listeners a new level: the icon shows it.
        com.ixvonix.lib.BatteryMonitor.notifyLevelChanged(com.ixvonix.lib.BatteryMonitor.getInstance(), 45);
        assertEquals("45%", battery.mShortcutIcon.getText());
        assertEquals(45, battery.mShortcutIcon.getDegree());

        // The host's locale is the US, so the weather unit (and the cooler) use Fahrenheit:
        // 41 degrees Celsius show as 105.
        cooler.setDegree(41);
        assertEquals("105\u00b0f", cooler.mShortcutIcon.getText());
    }
}
