package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

/** The blurred wallpaper behind the theme screens: half the screen's size, blurred by libbr. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurWallpaperManagerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BlurWallpaperManager.getInstance().cache.evictAll();
    }

    /** Left half black, right half white. */
    private static Bitmap sharpEdge(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        for (int y = 0; y < h; y++) {
            for (int x = w / 2; x < w; x++) {
                bitmap.setPixel(x, y, Color.WHITE);
            }
        }
        return bitmap;
    }

    @Test
    public void customWallpaperIsBlurredAtHalfScreenSizeAndKept() throws Exception {
        File dir = new File(app.getFilesDir(), "wallpapers");
        dir.mkdirs();
        Files.write(new File(dir, "mine.png").toPath(), BitmapCodec.encode(sharpEdge(200, 300)));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("custom_wallpaper", "mine.png").commit();

        BlurWallpaperManager manager = BlurWallpaperManager.getInstance();
        Drawable blurred = manager.getBlurredWallpaper(app);
        assertNotNull(blurred);
        Bitmap bitmap = ((BitmapDrawable) blurred).getBitmap();
        Point screen = NavBarUtils.getScreenSize();
        assertEquals(screen.x / 2, bitmap.getWidth());
        assertEquals(screen.y / 2, bitmap.getHeight());
        // Across the black/white edge the blur leaves grey.
        int middle = Color.red(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
        assertTrue("middle " + middle, middle > 10 && middle < 245);
        assertEquals(0, Color.red(bitmap.getPixel(0, bitmap.getHeight() / 2)));
        // Kept for the next screen; a replacement frees the old bitmap.
        assertSame(blurred, manager.getBlurredWallpaper(app));
        manager.cacheBlurBackground(null);
        assertTrue(bitmap.isRecycled());
    }

    @Test
    public void scaleAndCropKeepsTheAspectOfATallSourceAndHalvesTheTarget() {
        Bitmap out = BlurWallpaperManager.scaleAndCrop(sharpEdge(100, 400), 200, 400);
        assertEquals(100, out.getWidth());
        assertEquals(200, out.getHeight());
    }
}
