package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Setting a wallpaper leaves it with the host's WallpaperManager, on the screens asked for. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperHelperTest {

    private static Bitmap green() {
        Bitmap bitmap = Bitmap.createBitmap(8, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        return bitmap;
    }

    @Test
    public void homeWallpaperIsHeldByWallpaperManager() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(WallpaperHelper.setHomeWallpaper(app, green()));
        WallpaperManager wpm = WallpaperManager.getInstance(app);
        Bitmap held = shadowOf(wpm).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(Color.GREEN, held.getPixel(3, 3));
        assertNull(shadowOf(wpm).getBitmap(WallpaperManager.FLAG_LOCK));
    }

    @Test
    public void lockWallpaperGoesToTheLockScreen() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(WallpaperHelper.setLockWallpaper(green()));
        assertEquals(Color.GREEN, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_LOCK).getPixel(0, 0));
    }

    @Test
    public void successOnlyWhenEveryRequestedScreenWasSet() {
        assertEquals(R.string.set_wallpaper_success, WallpaperHelper.getResultMessage(true, true));
        assertEquals(R.string.set_wallpaper_failed, WallpaperHelper.getResultMessage(true, false));
        assertEquals(R.string.set_wallpaper_failed, WallpaperHelper.getResultMessage(false, true));
    }
}
