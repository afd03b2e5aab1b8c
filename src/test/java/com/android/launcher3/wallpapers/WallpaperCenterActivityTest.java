package com.android.launcher3.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.android.launcher3.themes.ThemeCenterActivity;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.ContentState;
import com.ixvonix.lib.DisplacementWallpaperDetail;
import com.ixvonix.lib.DisplacementWallpaperHelper;
import com.ixvonix.lib.DisplacementWallpaperManager;
import com.ixvonix.lib.DownloadInfo;
import com.ixvonix.lib.LauncherTabFragment;
import com.ixvonix.lib.WallpaperFragment;
import com.obtetix.lib.kika.request.RequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import storeserver.StoreServer;

/**
 * The wallpaper center is the theme center opened on its wallpaper tab; while a wallpaper is
 * pending, the manager's updates for it open its preview (ready) or detail (downloaded) screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperCenterActivityTest {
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

    private static WallpaperCenterActivity start(Intent intent) {
        WallpaperCenterActivity activity = Robolectric.buildActivity(WallpaperCenterActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment shown(WallpaperCenterActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    @Test
    public void opensOnTheWallpaperTab() {
        WallpaperCenterActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), WallpaperCenterActivity.class));
        assertTrue(shown(activity) instanceof WallpaperFragment);
        assertTrue(activity.findViewById(R.id.item_wallpaper_ll).isSelected());
        // A page named in the intent still wins over the default.
        Intent store = ThemeCenterActivity.newStoreIntent(RuntimeEnvironment.getApplication())
                .setClass(RuntimeEnvironment.getApplication(), WallpaperCenterActivity.class);
        assertTrue(shown(start(store)) instanceof LauncherTabFragment);
    }

    @Test
    public void updatesOfThePendingWallpaperOpenItsScreen() throws Exception {
        // Two wallpapers on the phone: w1 unpacked (Ready), w2 only downloaded.
        com.ixvonix.lib.LocalWallpaperTest.resetManager();
        DisplacementWallpaperDetail ready = new DisplacementWallpaperDetail("w1", "Aurora", "Ann");
        ready.setContentState(ContentState.Ready);
        DisplacementWallpaperDetail downloaded = new DisplacementWallpaperDetail("w2", "Dunes", "Bob");
        downloaded.setContentState(ContentState.Downloaded);
        assertTrue(DisplacementWallpaperHelper.INSTANCE.insertLocalWallpaper(ready));
        assertTrue(DisplacementWallpaperHelper.INSTANCE.insertLocalWallpaper(downloaded));
        long end = System.currentTimeMillis() + 10000;
        while (DisplacementWallpaperManager.instance.getWallpaper("w2") == null && System.currentTimeMillis() < end) {
            DisplacementWallpaperManager.instance.getAccessibleWallpapers();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(DisplacementWallpaperManager.instance.getWallpaper("w2"));

        WallpaperCenterActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), WallpaperCenterActivity.class));
        shadowOf(activity).clearNextStartedActivities();
        WallpaperCenterActivity.CenterListener listener = activity.listener;

        setPending(activity, "w1");
        // Another wallpaper's update does nothing.
        listener.onUpdated("w2", DownloadInfo.CONTENT);
        assertNull(shadowOf(activity).getNextStartedActivity());
        listener.onUpdated("w1", DownloadInfo.CONTENT);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewWallpaperActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("w1", preview.getStringExtra(PreviewWallpaperActivity.KEY_WALLPAPER_ID));

        setPending(activity, "w2");
        listener.onUpdated("w2", DownloadInfo.CONTENT);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("w2", detail.getStringExtra(WallpaperDetailActivity.EXTRA_WALLPAPER_ID));
        assertEquals("Dunes", detail.getStringExtra(WallpaperDetailActivity.EXTRA_WALLPAPER_NAME));
    }

    /** What a wallpaper intent with a detail item leaves pending (the field is the theme center's). */
    private static void setPending(WallpaperCenterActivity activity, String key) throws Exception {
        java.lang.reflect.Field field = ThemeCenterActivity.class.getDeclaredField("pendingDetailItemKey");
        field.setAccessible(true);
        field.set(activity, key);
    }
}
