package com.elbelix.plugin.live.wallpaper.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** A video under files/live_wallpaper/, known to the media player stand-in as a 10 s clip. */
    private DataSource video(String name) throws Exception {
        File dir = new File(context.getFilesDir(), "live_wallpaper");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24});
        }
        DataSource source = DataSource.toDataSource(context, Uri.fromFile(file));
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(10000, 0));
        return source;
    }

    @Test
    public void playsTheNamedVideoAndSwitchesWhenTheNameChanges() throws Exception {
        DataSource first = video("first.mp4");
        DataSource second = video("second.mp4");
        SharedPreferences prefs = context.getSharedPreferences("liveWallpaper", Context.MODE_PRIVATE);
        prefs.edit().putString("wallpaper", "first.mp4").commit();

        LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
        LiveWallpaperService.WallpaperEngine engine = (LiveWallpaperService.WallpaperEngine) service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);

        assertEquals("first.mp4", engine.getCurrentWallpaper());
        assertNotNull(engine.getPlayer());
        assertEquals(first, shadowOf(engine.getPlayer()).getDataSource());
        assertTrue(engine.getPlayer().isLooping());

        prefs.edit().putString("wallpaper", "second.mp4").commit();

        assertEquals("second.mp4", engine.getCurrentWallpaper());
        assertEquals(second, shadowOf(engine.getPlayer()).getDataSource());
    }

    @Test
    public void noVideoFileMeansNoPlayer() throws Exception {
        context.getSharedPreferences("liveWallpaper", Context.MODE_PRIVATE).edit().putString("wallpaper", "missing.mp4").commit();
        LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
        LiveWallpaperService.WallpaperEngine engine = (LiveWallpaperService.WallpaperEngine) service.onCreateEngine();
        engine.onSurfaceCreated(engine.getSurfaceHolder());

        assertNull(engine.getPlayer());
    }
}
