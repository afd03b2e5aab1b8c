package com.android.launcher3.dynamicui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.ixvonix.lib.LauncherContract;
import com.ixvonix.lib.LauncherSettingsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** A wallpaper change schedules colour extraction; the job stores the colours through the settings provider. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HeldWallpaperShadow.class)
public class ColorExtractionServiceCompactTest {

    private static Bitmap redOverBlue() {
        Bitmap bitmap = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (int y = 60; y < 80; y++) {
            for (int x = 0; x < 40; x++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        return bitmap;
    }

    private static JobInfo pending(JobScheduler js, int id) {
        for (JobInfo job : js.getAllPendingJobs()) {
            if (job.getId() == id) {
                return job;
            }
        }
        return null;
    }

    @Test
    public void wallpaperChangeLeadsToStoredColours() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WallpaperManager.getInstance(app).setBitmap(redOverBlue());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();

        JobScheduler js = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = pending(js, ColorExtractionServiceCompact.jobId);
        assertNotNull(job);
        assertEquals(ColorExtractionServiceCompact.ColorExtractionScheduler.class.getName(), job.getService().getClassName());

        ColorExtractionServiceCompact.ColorExtractionScheduler service =
                Robolectric.buildService(ColorExtractionServiceCompact.ColorExtractionScheduler.class).create().get();
        service.onStartJob(null);
        String colors = null;
        for (int i = 0; i < 300 && colors == null; i++) {
            Thread.sleep(10);
            colors = LauncherSettingsProvider.getPrefs(app).getString(LauncherSettingsProvider.KEY_EXTRACTED_COLORS, null);
        }
        assertNotNull(colors);
        String[] parts = colors.split(",");
        assertEquals(9, parts.length);
        assertEquals("1", parts[0]);
        // Primary: the whole picture, mostly red; secondary: its bottom quarter, blue (Palette
        // rounds colours to 5 bits a channel).
        int primary = Integer.parseInt(parts[1]);
        int secondary = Integer.parseInt(parts[5]);
        assertTrue(Color.red(primary) > 240 && Color.green(primary) < 10 && Color.blue(primary) < 10);
        assertTrue(Color.blue(secondary) > 240 && Color.red(secondary) < 10 && Color.green(secondary) < 10);
        assertEquals(WallpaperManager.getInstance(app).getWallpaperId(WallpaperManager.FLAG_SYSTEM),
                LauncherSettingsProvider.getPrefs(app).getInt(LauncherSettingsProvider.KEY_WALLPAPER_ID, -2));
    }

    @Test
    public void extractionJobFinishesWithoutAskingToRunAgain() {
        ColorExtractionServiceCompact.ColorExtractionScheduler service =
                Robolectric.setupService(ColorExtractionServiceCompact.ColorExtractionScheduler.class);
        service.onStartJob(null);
        shadowOf(service.handlerThread.getLooper()).idle();
        assertTrue(shadowOf(service).getIsJobFinished());
        assertFalse(shadowOf(service).getIsRescheduleNeeded());
    }

    @Test
    public void extractionJobDoesNotReplaceTheDefaultCheckJob() {
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler js = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The default-launcher check schedules its job under id 1.
        js.schedule(new JobInfo.Builder(1, new ComponentName(app, "com.android.launcher3.services.CheckIsDefaultServiceCompact"))
                .setMinimumLatency(1000).build());
        ColorExtractionServiceCompact.scheduleExtraction(app);
        assertNotEquals(1, ColorExtractionServiceCompact.jobId);
        assertNotNull(pending(js, 1));
        assertNotNull(pending(js, ColorExtractionServiceCompact.jobId));
    }

    @Test(expected = IllegalArgumentException.class)
    public void settingsProviderRejectsAnUnknownCall() {
        Application app = RuntimeEnvironment.getApplication();
        app.getContentResolver().call(LauncherContract.WallpaperSettings.CONTENT_URI, "no_such_method", null, new Bundle());
    }
}
