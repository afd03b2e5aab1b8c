package com.android.launcher3.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.launcher3.Launcher;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.DirectTarget;
import com.ixvonix.lib.LauncherTabFragment;
import com.ixvonix.lib.ThemeFragment;
import com.ixvonix.lib.WallpaperFragment;
import com.obtetix.lib.kika.request.RequestManager;
import com.obtetix.lib.ui.LauncherDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import storeserver.StoreServer;

/**
 * The theme center: its bottom bar switches between the store, wallpaper and mine tabs; the page
 * extra, the pending detail item and the "back to the home screen" target are honoured.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeCenterActivityTest {
    private StoreServer server;

    @Before
    public void setUp() throws Exception {
        server = StoreServer.start(0);
        System.setProperty(RequestManager.BASE_URL_PROPERTY, server.getBaseUrl());
        RequestManager.instance = null;
        com.ixvonix.lib.AppContextHolder.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        System.clearProperty(RequestManager.BASE_URL_PROPERTY);
        RequestManager.instance = null;
        server.stop();
    }

    private static Fragment shown(ThemeCenterActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    private static ThemeCenterActivity start(Intent intent) {
        ActivityController<ThemeCenterActivity> controller = Robolectric.buildActivity(ThemeCenterActivity.class, intent);
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void opensOnStoreTabAndSwitchesTabs() {
        ThemeCenterActivity activity = start(ThemeCenterActivity.newStoreIntent(RuntimeEnvironment.getApplication()));
        View store = activity.findViewById(R.id.item_store_ll);
        View wallpaper = activity.findViewById(R.id.item_wallpaper_ll);
        View mine = activity.findViewById(R.id.item_mine_ll);
        assertTrue(shown(activity) instanceof LauncherTabFragment);
        assertTrue(store.isSelected());

        wallpaper.performClick();
        assertTrue(shown(activity) instanceof WallpaperFragment);
        assertTrue(wallpaper.isSelected());
        assertFalse(store.isSelected());

        mine.performClick();
        Fragment page = shown(activity);
        assertTrue(page instanceof ThemeFragment);
        assertTrue(mine.isSelected());
        // The mine tab holds the phone's themes and its wallpapers.
        assertEquals(2, ((ThemeFragment) page).tabLayout.getTabCount());

        // Tapping the shown tab keeps its fragment.
        mine.performClick();
        assertTrue(shown(activity) == page);
    }

    @Test
    public void pageExtraPicksTheTabAndUnknownNamesFallBackToStore() {
        assertTrue(shown(start(ThemeCenterActivity.newWallpaperIntent(RuntimeEnvironment.getApplication()))) instanceof WallpaperFragment);
        Intent bad = new Intent(RuntimeEnvironment.getApplication(), ThemeCenterActivity.class)
                .putExtra(ThemeCenterActivity.EXTRA_PAGE, "wallpaper");
        assertTrue(shown(start(bad)) instanceof LauncherTabFragment);
    }

    @Test
    public void pendingDetailItemOpensItsDetailScreenOnce() {
        Intent intent = ThemeCenterActivity.withDetailItem(
                ThemeCenterActivity.newStoreIntent(RuntimeEnvironment.getApplication()), "pink-bunny", "com.theme.pink");
        ThemeCenterActivity activity = start(intent);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LauncherDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getStringArrayListExtra("extra_by_pass_data_key_list").size());
        // A second resume does not open it again.
        activity.onPause();
        activity.onResume();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void homeKeyFinishesAndOpensTheHomeScreenWhenAsked() {
        Intent intent = ThemeCenterActivity.withDirectTarget(
                ThemeCenterActivity.newStoreIntent(RuntimeEnvironment.getApplication()), DirectTarget.LAUNCHER);
        ThemeCenterActivity activity = start(intent);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), next.getComponent().getClassName());
        assertEquals(Launcher.LaunchReason.THEME_CENTER.name(), next.getStringExtra(Launcher.EXTRA_LAUNCH_REASON));
    }

    @Test
    public void backWithoutTargetOnlyFinishes() {
        ThemeCenterActivity activity = start(ThemeCenterActivity.newStoreIntent(RuntimeEnvironment.getApplication()));
        // A close-dialogs broadcast for another reason does nothing.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
