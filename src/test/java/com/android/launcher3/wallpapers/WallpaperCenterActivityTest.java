package com.android.launcher3.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.FullScreenAdActivity;
import com.android.launcher3.themes.ThemeCenterActivity;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.ContentState;
import com.ixvonix.lib.DisplacementTestSupport;
import com.ixvonix.lib.DisplacementWallpaperDetail;
import com.ixvonix.lib.DisplacementWallpaperFragment;
import com.ixvonix.lib.DisplacementWallpaperHelper;
import com.ixvonix.lib.DisplacementWallpaperManager;
import com.ixvonix.lib.DownloadInfo;
import com.ixvonix.lib.LauncherTabFragment;
import com.ixvonix.lib.NetworkEngine;
import com.ixvonix.lib.WallpaperFragment;
import com.obtetix.lib.kika.request.RequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The wallpaper center is the theme center opened on its wallpaper tab; while a wallpaper is
 * pending, the manager's updates for it open its preview (ready) or detail (downloaded) screen.
 * The tab's sub page 1 lists the 3D wallpapers; back from a viewed one, a full-screen ad shows.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperCenterActivityTest {
    private DisplacementTestSupport support;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        RequestManager.instance = null;
        support = new DisplacementTestSupport(app);
        com.ixvonix.lib.AppContextHolder.init(app);
        NetworkEngine.getInstance().clearAllAds();
    }

    @After
    public void tearDown() throws InterruptedException {
        // The store's answers still on their way land within this test, not in the next one.
        okhttp3.Dispatcher calls = RequestManager.instance != null && RequestManager.instance.httpClient != null
                ? RequestManager.instance.httpClient.dispatcher() : new okhttp3.Dispatcher();
        for (int i = 0; i < 100 && calls.runningCallsCount() + calls.queuedCallsCount() > 0; i++) {
            Thread.sleep(20);
        }
        support.stop();
        RequestManager.instance = null;
    }

    private static WallpaperCenterActivity start(Intent intent) {
        WallpaperCenterActivity activity = Robolectric.buildActivity(WallpaperCenterActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment shown(ThemeCenterActivity activity) {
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
        DisplacementWallpaperDetail ready = new DisplacementWallpaperDetail("w1", "Aurora", "Ann");
        ready.setContentState(ContentState.Ready);
        DisplacementWallpaperDetail downloaded = new DisplacementWallpaperDetail("w2", "Dunes", "Bob");
        downloaded.setContentState(ContentState.Downloaded);
        assertTrue(DisplacementWallpaperHelper.INSTANCE.insertLocalWallpaper(ready));
        assertTrue(DisplacementWallpaperHelper.INSTANCE.insertLocalWallpaper(downloaded));
        DisplacementTestSupport.waitFor(() -> DisplacementWallpaperManager.instance.getAccessibleWallpapers() != null
                && DisplacementWallpaperManager.instance.getWallpaper("w2") != null);

        ActivityController<WallpaperCenterActivity> controller = Robolectric.buildActivity(WallpaperCenterActivity.class,
                ThemeCenterActivity.withDetailItem(new Intent(app, WallpaperCenterActivity.class), "w1", null)).setup();
        WallpaperCenterActivity activity = controller.get();
        // The key is no launcher theme: nothing opens until the manager reports the wallpaper.
        assertNull(shadowOf(activity).getNextStartedActivity());
        WallpaperCenterActivity.CenterListener listener = activity.listener;
        listener.onUpdated("w2", DownloadInfo.CONTENT);
        assertNull(shadowOf(activity).getNextStartedActivity());
        listener.onUpdated("w1", DownloadInfo.CONTENT);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewWallpaperActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("w1", preview.getStringExtra(PreviewWallpaperActivity.KEY_WALLPAPER_ID));
        // Opening it used the key up.
        listener.onUpdated("w1", DownloadInfo.CONTENT);
        assertNull(shadowOf(activity).getNextStartedActivity());

        controller.pause().newIntent(ThemeCenterActivity.withDetailItem(new Intent(app, WallpaperCenterActivity.class), "w2", null)).resume();
        listener.onUpdated("w2", DownloadInfo.CONTENT);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("w2", detail.getStringExtra(WallpaperDetailActivity.EXTRA_WALLPAPER_ID));
        assertEquals("Dunes", detail.getStringExtra(WallpaperDetailActivity.EXTRA_WALLPAPER_NAME));
    }

    /** The type-4 greeting opens the wallpaper tab's sub page 1: the store's 3D wallpapers. */
    @Test
    public void greetingsSubPageListsThe3DWallpapersAndOpensOne() throws Exception {
        Intent greeting = ThemeCenterActivity.withSubPageIndex(ThemeCenterActivity.newWallpaperIntent(app), 1);
        ThemeCenterActivity activity = Robolectric.buildActivity(ThemeCenterActivity.class, greeting).setup().get();
        WallpaperFragment tab = (WallpaperFragment) shown(activity);
        assertEquals(1, tab.contentPager.getCurrentItem());
        DisplacementWallpaperFragment page = (DisplacementWallpaperFragment) tab.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DisplacementWallpaperFragment).findFirst().get();
        DisplacementTestSupport.waitFor(() -> page.adapter.getItemCount() == 2);
        assertEquals("Lava 3D", page.adapter.getItems().get(1).getName());

        RecyclerView grid = (RecyclerView) page.getView();
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 2000);
        TextView name = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.local_wallpaper_name);
        assertEquals("Aurora 3D", name.getText().toString());
        ((View) name.getParent()).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("aurora-3d", detail.getStringExtra(WallpaperDetailActivity.EXTRA_WALLPAPER_ID));
    }

    /** Back from a viewed 3D wallpaper, the center shows a full-screen ad of the unit it loads. */
    @Test
    public void viewedWallpaperIsFollowedByTheFullScreenAd() throws Exception {
        ActivityController<WallpaperCenterActivity> controller = Robolectric.buildActivity(WallpaperCenterActivity.class,
                new Intent(app, WallpaperCenterActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DisplacementWallpaperManager.instance.setClickCount(0);
        DisplacementWallpaperManager.instance.onWallpaperViewed("aurora-3d");
        shadowOf(controller.get()).clearNextStartedActivities();

        controller.pause().resume();
        Intent ad = shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull(ad);
        assertEquals(FullScreenAdActivity.class.getName(), ad.getComponent().getClassName());
        assertFalse(DisplacementWallpaperManager.instance.shouldShowAd());
    }
}
