package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.android.launcher3.CellLayout;
import com.android.launcher3.Launcher;
import com.android.launcher3.host.Host;
import com.android.launcher3.settings.KikaSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * WidgetManager adds the launcher's own items to the home screen and counts each type's use: the
 * home screen gets its tools through it, an added shortcut shows and opens its screen, and the
 * counts decide which types show as added.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetManagerTest {

    private static SharedPreferences counts() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(WidgetManager.PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static View findItemView(Launcher launcher, Class<?> target) {
        for (int p = 0; p < launcher.getWorkspace().getChildCount(); p++) {
            CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(p);
            for (int i = 0; i < page.getChildCount(); i++) {
                Object tag = page.getChildAt(i).getTag();
                if (tag instanceof AppItem2 && ((AppItem2) tag).getTargetComponent() != null
                        && target.getName().equals(((AppItem2) tag).getTargetComponent().getClassName())) {
                    return page.getChildAt(i);
                }
            }
        }
        return null;
    }

    @Test
    public void homeScreenGetsItsToolsThroughWidgetManagerAndAnAddedShortcutOpensItsScreen() throws Exception {
        MiscPreferences.getInstance().setLandingComplete(true);
        Launcher launcher = (Launcher) Host.start(Host.mainIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The boost widget, the three tool icons and the two center shortcuts were added once each, so each shows as added.
        for (WidgetType type : new WidgetType[]{WidgetType.BOOSTER, WidgetType.BATTERY,
                WidgetType.CPU_COOLER, WidgetType.JUNK_CLEANER, WidgetType.THEMES, WidgetType.WALLPAPERS}) {
            assertEquals(type.name(), 1, counts().getInt(type.getPrefCountKey(), 0));
            assertTrue(type.name(), type.getEnabled());
        }
        assertEquals(6, launcher.getAppModel().getWidgetItems().size());
        assertEquals("Added to the home screen", ShadowToast.getTextOfLatestToast());

        // The settings shortcut: added, it shows on the home screen and opens the quick settings.
        counts().edit().putInt(WidgetType.SETTINGS.getPrefCountKey(), 0).commit();
        WidgetManager.INSTANCE.refreshWidgetStates(false);
        assertFalse(WidgetType.SETTINGS.getEnabled());
        WidgetManager.INSTANCE.addWidget(WidgetType.SETTINGS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(WidgetType.SETTINGS.getEnabled());
        View settings = findItemView(launcher, KikaSettingsActivity.class);
        assertNotNull(settings);
        settings.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KikaSettingsActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void countsDecideWhichTypesShowAsAdded() {
        WidgetManager manager = WidgetManager.INSTANCE;
        manager.setWidgetCount(WidgetType.THEMES, 1);
        manager.refreshWidgetStates(false);
        assertTrue(WidgetType.THEMES.getEnabled());
        // A stored count changes nothing until the states are refreshed.
        manager.setWidgetCount(WidgetType.THEMES, 0);
        assertTrue(WidgetType.THEMES.getEnabled());
        manager.refreshWidgetStates(false);
        assertFalse(WidgetType.THEMES.getEnabled());
        // Removing one below zero is kept: two adds are then needed before it shows as added.
        manager.decrementUsage(WidgetType.THEMES);
        assertEquals(-1, counts().getInt(WidgetType.THEMES.getPrefCountKey(), 0));
        manager.incrementUsage(WidgetType.THEMES);
        assertFalse(WidgetType.THEMES.getEnabled());
        manager.incrementUsage(WidgetType.THEMES);
        assertTrue(WidgetType.THEMES.getEnabled());
        // A type without a count (MORE) keeps no count at all.
        manager.incrementUsage(WidgetType.MORE);
        assertFalse(counts().getAll().containsKey("null"));
    }

    @Test
    public void searchTypeTogglesTheSearchBarAndListenersHearTheStates() {
        Context context = RuntimeEnvironment.getApplication();
        final List<List<? extends WidgetType>> heard = new ArrayList<>();
        WidgetManager.WidgetListener listener = heard::add;
        WidgetManager.INSTANCE.addListener(listener);
        SearchPreferences.getInstance().setSearchBarOn(context, true);

        WidgetManager.INSTANCE.addWidget(WidgetType.SEARCH);
        assertFalse(SearchPreferences.getInstance().isSearchBarOn(context));
        assertFalse(WidgetType.SEARCH.getEnabled());
        WidgetManager.INSTANCE.addWidget(WidgetType.SEARCH);
        assertTrue(SearchPreferences.getInstance().isSearchBarOn(context));
        assertTrue(WidgetType.SEARCH.getEnabled());
        assertEquals("Added to the home screen", ShadowToast.getTextOfLatestToast());

        WidgetManager.INSTANCE.refreshWidgetStates(true);
        assertEquals(1, heard.size());
        assertSame(WidgetManager.INSTANCE.getWidgetItems(), heard.get(0));
        assertTrue(heard.get(0).contains(WidgetType.SEARCH));
    }
}
