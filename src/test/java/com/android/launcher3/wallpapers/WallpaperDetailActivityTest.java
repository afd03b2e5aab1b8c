package com.android.launcher3.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.ContentState;
import com.ixvonix.lib.DisplacementTestSupport;
import com.ixvonix.lib.DisplacementWallpaperManager;
import com.ixvonix.lib.DisplacementWallpaperRenderer;
import com.ixvonix.lib.WallpaperItem;
import com.ixvonix.lib.WallpaperStorage;
import com.prisanex.displacement.view.PreivewWallpaperSurfaceView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/**
 * The displacement wallpaper detail screen: it downloads the wallpaper's content from the store,
 * unzips it and hands over to the preview, which shows the unpacked wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperDetailActivityTest {
    private DisplacementTestSupport support;
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        support = new DisplacementTestSupport(app);
    }

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void downloadsUnzipsAndOpensThePreview() throws Exception {
        support.loadCatalog();
        DisplacementWallpaperManager manager = DisplacementWallpaperManager.instance;
        WallpaperItem item = manager.getWallpaper("aurora-3d");
        Intent intent = new WallpaperDetailActivity.IntentBuilder(app).setWallpaperId(item.getId())
                .setWallpaperName(item.getName()).setAuthor(item.getAuthor())
                .setThumbnailPath(item.getThumbnailPath()).build();
        WallpaperDetailActivity detail = Robolectric.buildActivity(WallpaperDetailActivity.class, intent).setup().get();
        assertEquals("Aurora 3D", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(ContentState.Downloading, manager.getStatus("aurora-3d"));

        assertEquals(1, support.finishDownloads(true));
        DisplacementTestSupport.waitFor(detail::isFinishing);
        assertEquals(ContentState.Ready, manager.getStatus("aurora-3d"));
        String contentDir = item.getContentDirPath(app);
        assertTrue(new File(contentDir, DisplacementWallpaperRenderer.IMAGE_FILE).isFile());
        assertTrue(new File(contentDir, DisplacementWallpaperRenderer.DEPTH_FILE).isFile());

        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertNotNull(preview);
        assertEquals(PreviewWallpaperActivity.class.getName(), preview.getComponent().getClassName());
        ActivityController<PreviewWallpaperActivity> controller =
                Robolectric.buildActivity(PreviewWallpaperActivity.class, preview).setup();
        PreviewWallpaperActivity activity = controller.get();
        assertEquals(View.GONE, activity.findViewById(R.id.iv_thumbnail).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar_image).getVisibility());
        assertEquals(app.getString(R.string.set_as_wallpaper),
                ((Button) activity.findViewById(R.id.btn_set_wallpaper)).getText().toString());
        // The preview surface's renderer has loaded the unpacked wallpaper (its GL part needs a
        // surface the host does not give).
        PreivewWallpaperSurfaceView surface = activity.findViewById(R.id.surface_preview);
        DisplacementTestSupport.waitFor(() -> contentDir.equals(surface.renderer.getThemeDir()));

        // Leaving the preview releases its renderer: it no longer follows the previewed wallpaper.
        controller.pause().stop().destroy();
        WallpaperStorage.recordViewed("aurora-3d");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", surface.renderer.getThemeDir());
    }

    @Test
    public void aWallpaperAlreadyReadyOpensThePreviewAtOnce() throws Exception {
        support.loadCatalog();
        Intent intent = new WallpaperDetailActivity.IntentBuilder(app).setWallpaperId("aurora-3d").build();
        WallpaperDetailActivity first = Robolectric.buildActivity(WallpaperDetailActivity.class, intent).setup().get();
        assertEquals(1, support.finishDownloads(true));
        DisplacementTestSupport.waitFor(first::isFinishing);
        assertEquals(ContentState.Ready, DisplacementWallpaperManager.instance.getStatus("aurora-3d"));

        WallpaperDetailActivity again = Robolectric.buildActivity(WallpaperDetailActivity.class, intent).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(PreviewWallpaperActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
