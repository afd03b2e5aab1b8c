package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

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

    @Test
    public void homeScreenGetsItsToolsThroughWidgetManagerAndAnAddedShortcutOpensItsScreen() throws Exception {
        MiscPreferences.getInstance().setLandingComplete(true);
        Launcher launcher = (Launcher) Host.start(Host.mainIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // Each desktop tool was added once, so each shows as added.
        for (WidgetType type : new WidgetType[]{WidgetType.BOOSTER, WidgetType.BATTERY, WidgetType.CPU_COOLER,
                WidgetType.JUNK_CLEANER, WidgetType.THEMES, WidgetType.WALLPAPERS, WidgetType.SETTINGS, WidgetType.APP_LOCK,
                WidgetType.NOTIFICATION_CLEANER, WidgetType.GAME_CENTER, WidgetType.EMOJI_SENDING}) {
            assertEquals(type.name(), 1, counts().getInt(type.getPrefCountKey(), 0));
            assertTrue(type.name(), type.getEnabled());
        }
        assertEquals(11, launcher.getAppModel().getWidgetItems().size());
        assertEquals("Added to the home screen", ShadowToast.getTextOfLatestToast());

        // The shortcuts carry their own titles; the settings one opens the quick settings.
        for (String title : new String[]{"App Lock", "Notification Cleaner", "Games", "Emoji"}) {
            assertNotNull(title, Host.find(launcher.getWorkspace(), title));
        }
        assertEquals(KikaSettingsActivity.class, Host.click(launcher, "Settings").getClass());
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
