package com.android.launcher3.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import com.android.launcher3.Launcher;
import com.ixvonix.lib.FakeThemePackage;
import com.ixvonix.lib.ThemeController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** An installed theme package asks the launcher to apply it; the launcher then shows its look. */
@RunWith(RobolectricTestRunner.class)
public class ThemeApplyReceiverTest {
    static final String THEME = "com.example.theme.ocean";
    static final String CONFIG = "{\"theme_type\":\"launcher\",\"theme_attr\":{\"launcher_resource_list\":{"
            + "\"folder_icon\":\"ocean_folder\",\"bubble_text_color\":\"#FF00AAFF\","
            + "\"desktop_search_bar_bg_color\":\"#FF112233\",\"desktop_search_bar_stroke_color\":\"#FF445566\"}}}";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ThemeController controller = ThemeController.getInstance();
        controller.themeValues.clear();
        controller.drawableCache.evictAll();
        Map<String, Integer> drawables = new HashMap<>();
        drawables.put("ocean_folder", 0xFF0077BE);
        FakeThemePackage.install(THEME, "Ocean", CONFIG, drawables);
    }

    private Intent intent(String action) {
        return new Intent(action).putExtra(ThemeApplyReceiver.extraThemePackageName, THEME);
    }

    @Test
    public void applyThemeLoadsTheThemeAndReturnsToTheHomeScreen() throws Exception {
        final ThemeController controller = ThemeController.getInstance();
        new ThemeApplyReceiver().onReceive(app, intent(ThemeApplyReceiver.actionApplyTheme));
        FakeThemePackage.waitUntil(() -> controller.isReady() && controller.hasDesktopSearchBarBgColor());

        assertEquals(THEME, controller.getCurrentThemePackage());
        // The theme's colours and drawables are what the home screen now draws.
        assertEquals(0xFF112233, controller.getDesktopSearchBarBgColor());
        assertEquals(0xFF445566, controller.getDesktopSearchBarStrokeColor());
        assertEquals(0xFF00AAFF, controller.getBubbleTextColor(app));
        ColorDrawable folder = (ColorDrawable) controller.getFolderIcon(app);
        assertEquals(0xFF0077BE, folder.getColor());
        assertNull(controller.getHotseatBackground(app));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Launcher.class.getName(), started.getComponent().getClassName());
        assertEquals(Launcher.LaunchReason.APPLY_THEME.name(), started.getStringExtra(Launcher.EXTRA_LAUNCH_REASON));
    }

    @Test
    public void applyThemeOnlyDoesNotOpenTheHomeScreen() throws Exception {
        final ThemeController controller = ThemeController.getInstance();
        new ThemeApplyReceiver().onReceive(app, intent(ThemeApplyReceiver.actionApplyThemeOnly));
        FakeThemePackage.waitUntil(() -> controller.isReady() && controller.hasDesktopSearchBarBgColor());
        assertEquals(THEME, controller.getCurrentThemePackage());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void missingPackageNameChangesNothing() {
        new ThemeApplyReceiver().onReceive(app, new Intent(ThemeApplyReceiver.actionApplyTheme));
        assertTrue(ThemeController.getInstance().isReady());
        assertNull(ThemeController.getInstance().getCurrentThemePackage());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void applyingTheLaunchersOwnPackageReturnsToTheDefaultTheme() throws Exception {
        final ThemeController controller = ThemeController.getInstance();
        controller.applyTheme(THEME);
        FakeThemePackage.waitUntil(() -> controller.isReady() && controller.hasDesktopSearchBarBgColor());
        controller.applyTheme(app.getPackageName());
        assertNull(controller.getCurrentThemePackage());
        assertFalse(controller.hasDesktopSearchBarBgColor());
        assertNull(controller.getFolderIcon(app));
    }

    @Test
    public void wallpaperSetByTheThemeIsAnnouncedWithItsName() throws Exception {
        final ThemeController controller = ThemeController.getInstance();
        controller.applyTheme(THEME);
        FakeThemePackage.waitUntil(() -> controller.isReady() && controller.hasDesktopSearchBarBgColor());
        ShadowToast.reset();
        new ThemeApplyReceiver().onReceive(app, new Intent(ThemeApplyReceiver.actionSetWallpaperComplete)
                .putExtra(ThemeApplyReceiver.extraSetWallpaperResult, true));
        assertEquals("Theme \"Ocean\" applied", ShadowToast.getTextOfLatestToast());
    }
}
