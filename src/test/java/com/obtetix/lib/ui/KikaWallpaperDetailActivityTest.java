package com.obtetix.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.view.View;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.AppContextHolder;
import com.obtetix.lib.kika.model.KikaWallpaperInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import storeserver.StoreServer;

/**
 * The wallpaper detail screen: the download button shows the two set buttons, and "home and lock
 * screens" leaves the wallpaper's image with the host's WallpaperManager on both screens.
 */
@RunWith(RobolectricTestRunner.class)
public class KikaWallpaperDetailActivityTest {
    private StoreServer server;

    @Before
    public void setUp() throws Exception {
        server = StoreServer.start(0);
        AppContextHolder.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void setsTheChosenWallpaperOnHomeAndLockScreens() throws Exception {
        ArrayList<KikaWallpaperInfo> list = new ArrayList<>();
        for (String key : new String[]{"rain-live", "fire-live"}) {
            KikaWallpaperInfo info = new KikaWallpaperInfo();
            info.key = key;
            info.image = server.getBaseUrl() + "img/" + key + ".png";
            list.add(info);
        }
        KikaWallpaperDetailActivity activity = Robolectric.buildActivity(KikaWallpaperDetailActivity.class,
                KikaWallpaperDetailActivity.newIntent(RuntimeEnvironment.getApplication(), 1, list, "store")).setup().get();
        assertEquals("fire-live", activity.getItemPackage());

        View setBoth = activity.findViewById(R.id.set_home_locker_wallpaper);
        assertEquals(View.GONE, setBoth.getVisibility());
        activity.findViewById(R.id.button_download).performClick();
        assertEquals(View.VISIBLE, setBoth.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.set_home_wallpaper).getVisibility());

        setBoth.performClick();
        WallpaperManager wpm = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        StoreDetailActivitiesTest.waitFor(() -> shadowOf(wpm).getBitmap(WallpaperManager.FLAG_LOCK) != null
                && shadowOf(wpm).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        // fire-live's placeholder image is one colour, 0xF4511E.
        assertEquals(0xFFF4511E, shadowOf(wpm).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
        assertNotNull(shadowOf(wpm).getBitmap(WallpaperManager.FLAG_LOCK));
    }
}
