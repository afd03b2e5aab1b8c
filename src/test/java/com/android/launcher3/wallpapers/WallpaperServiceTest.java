package com.android.launcher3.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService.Engine;

import com.ixvonix.lib.BaseService;
import com.ixvonix.lib.DisplacementTestSupport;
import com.ixvonix.lib.DisplacementWallpaperRenderer;
import com.ixvonix.lib.StorageConstants;
import com.ixvonix.lib.WallpaperStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The displacement live wallpaper: its engine renders the wallpaper last given to the live
 * wallpaper (as the preview does before opening the picker), and follows the next one.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperServiceTest {

    /** Writes an unpacked wallpaper (picture and depth map) for the id; returns its content dir. */
    private static String unpacked(Context context, String id, int colour) throws Exception {
        File dir = new File(StorageConstants.getWallpaperDirPath(context, id), "content");
        assertTrue(dir.mkdirs());
        for (String name : new String[]{DisplacementWallpaperRenderer.IMAGE_FILE, DisplacementWallpaperRenderer.DEPTH_FILE}) {
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(name.equals(DisplacementWallpaperRenderer.IMAGE_FILE) ? colour : Color.GRAY);
            try (OutputStream out = new FileOutputStream(new File(dir, name))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return dir.getPath() + File.separator;
    }

    @Test
    public void engineRendersTheWallpaperGivenToTheLiveWallpaper() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String aurora = unpacked(app, "aurora-3d", Color.CYAN);
        String lava = unpacked(app, "lava-3d", Color.RED);
        WallpaperStorage.remove("aurora-3d");

        WallpaperService service = Robolectric.setupService(WallpaperService.class);
        Engine engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        DisplacementWallpaperRenderer renderer = ((BaseService.DisplacementEngine) engine).renderer;
        assertEquals(aurora, renderer.getThemeDir());

        WallpaperStorage.remove("lava-3d");
        DisplacementTestSupport.waitFor(() -> lava.equals(renderer.getThemeDir()));

        engine.onDestroy();
        assertEquals("", renderer.getThemeDir());
    }
}
