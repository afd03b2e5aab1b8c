package com.android.launcher3.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.android.launcher3.FullScreenAdActivity;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.ixvonix.lib.ContentState;
import com.ixvonix.lib.DisplacementTestSupport;
import com.ixvonix.lib.DisplacementWallpaperHelper;
import com.ixvonix.lib.DisplacementWallpaperManager;
import com.ixvonix.lib.LockType;
import com.ixvonix.lib.NetworkEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The displacement wallpaper preview: setting the wallpaper (a still picture through the host's
 * WallpaperManager, or the live wallpaper picker once the content is ready), unlocking a locked
 * wallpaper with a rewarded ad, and a failed download.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewWallpaperActivityTest {
    private DisplacementTestSupport support;
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        support = new DisplacementTestSupport(app);
        support.loadCatalog();
        NetworkEngine.getInstance().clearAllAds();
    }

    @After
    public void tearDown() {
        MobileAds.setTestLoadError(0);
        support.stop();
    }

    private PreviewWallpaperActivity open(String id) {
        return Robolectric.buildActivity(PreviewWallpaperActivity.class,
                PreviewWallpaperActivity.newIntent(app, id)).setup().get();
    }

    private String buttonText(PreviewWallpaperActivity activity) {
        return ((Button) activity.findViewById(R.id.btn_set_wallpaper)).getText().toString();
    }

    @Test
    public void setsTheStillPictureWhileTheContentIsNotReady() throws Exception {
        PreviewWallpaperActivity activity = open("aurora-3d");
        assertEquals(ContentState.Downloading, DisplacementWallpaperManager.instance.getStatus("aurora-3d"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_bar_image).getVisibility());

        activity.findViewById(R.id.btn_set_wallpaper).performClick();
        WallpaperManager wpm = WallpaperManager.getInstance(app);
        DisplacementTestSupport.waitFor(() -> shadowOf(wpm).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        // aurora-3d's thumbnail on the store is one colour, 0x26A69A.
        assertEquals(0xFF26A69A, shadowOf(wpm).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void readyContentGoesToTheLiveWallpaperPicker() throws Exception {
        PreviewWallpaperActivity activity = open("aurora-3d");
        assertEquals(1, support.finishDownloads(true));
        DisplacementTestSupport.waitFor(() -> activity.findViewById(R.id.iv_thumbnail).getVisibility() == View.GONE);
        assertEquals(ContentState.Ready, DisplacementWallpaperManager.instance.getStatus("aurora-3d"));

        activity.findViewById(R.id.btn_set_wallpaper).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertNotNull(picker);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        assertEquals(new ComponentName(app, WallpaperService.SERVICE_CLASS_NAME),
                picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockedWallpaperIsUnlockedOnlyByTheRewardedVideo() throws Exception {
        assertEquals(LockType.REWARD_AD, DisplacementWallpaperManager.instance.getWallpaper("lava-3d").getLockType());
        PreviewWallpaperActivity activity = open("lava-3d");
        assertEquals(app.getString(R.string.btn_unlock), buttonText(activity));

        // The rewarded video loads; that alone unlocks nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.locked);
        assertEquals(PreviewWallpaperActivity.AdState.READY, activity.adState);

        activity.findViewById(R.id.btn_set_wallpaper).performClick();
        DisplacementTestSupport.waitFor(() -> !activity.locked);
        assertEquals(app.getString(R.string.set_as_wallpaper), buttonText(activity));
        // The unlock is kept in the local_wallpaper table.
        DisplacementTestSupport.waitFor(() -> storedLockType("lava-3d") == LockType.USER_UNLOCKED.getValue());
        assertEquals(LockType.USER_UNLOCKED, DisplacementWallpaperManager.instance.getWallpaper("lava-3d").getLockType());
    }

    /** The locked wallpaper's preview while no ad fills: its rewarded video failed to load. */
    private PreviewWallpaperActivity openWithNoAdFill() throws Exception {
        MobileAds.setTestLoadError(AdRequest.ERROR_CODE_NO_FILL);
        PreviewWallpaperActivity activity = open("lava-3d");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(PreviewWallpaperActivity.AdState.FAIL, activity.adState);
        return activity;
    }

    @Test
    public void lockedWallpaperStaysLockedWhenNoAdLoads() throws Exception {
        PreviewWallpaperActivity activity = openWithNoAdFill();

        activity.findViewById(R.id.btn_set_wallpaper).performClick();
        // The wait for a full-screen ad runs out (7 s).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertTrue(activity.locked);
        assertEquals(app.getString(R.string.btn_unlock), buttonText(activity));
        assertEquals(app.getString(R.string.unlock_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(LockType.REWARD_AD, DisplacementWallpaperManager.instance.getWallpaper("lava-3d").getLockType());
        assertEquals(-1, storedLockType("lava-3d"));
    }

    @Test
    public void withoutTheRewardedVideoTheSpareFullScreenAdUnlocks() throws Exception {
        PreviewWallpaperActivity activity = openWithNoAdFill();
        MobileAds.setTestLoadError(0);
        // The first tap finds no full-screen ad and asks for one; the second shows it.
        activity.findViewById(R.id.btn_set_wallpaper).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        activity.findViewById(R.id.btn_set_wallpaper).performClick();
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenAdActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(app.getString(R.string.set_as_wallpaper), buttonText(activity));
    }

    @Test
    public void failedDownloadClosesThePreviewAndKeepsNothing() throws Exception {
        PreviewWallpaperActivity activity = open("aurora-3d");
        assertEquals(ContentState.Downloading, DisplacementWallpaperManager.instance.getStatus("aurora-3d"));

        assertEquals(1, support.finishDownloads(false));
        DisplacementTestSupport.waitFor(activity::isFinishing);
        assertNotEquals(ContentState.Downloaded, DisplacementWallpaperManager.instance.getStatus("aurora-3d"));
        assertNotEquals(ContentState.Ready, DisplacementWallpaperManager.instance.getStatus("aurora-3d"));
        assertEquals(-1, storedLockType("aurora-3d"));
    }

    /** lock_type of the wallpaper's local_wallpaper row; -1 without a row. */
    private static int storedLockType(String id) {
        try (Cursor cursor = DisplacementWallpaperHelper.getDatabaseHelper(DisplacementWallpaperHelper.INSTANCE)
                .getReadableDatabase().query("local_wallpaper", new String[]{"lock_type"}, "id = ?",
                        new String[]{id}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }
}
