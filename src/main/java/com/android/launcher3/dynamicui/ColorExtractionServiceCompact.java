/*
 * Extracts palettes from the current static wallpaper and stores them, together with the wallpaper
 * id, through a content provider call. scheduleExtraction picks the route from a build flag: a
 * JobScheduler job that runs on its own HandlerThread, or an IntentService on its worker thread.
 * Both routes run the same WallpaperColorExtractor. Live wallpapers and non-bitmap drawables get
 * null colors, which are still serialized and saved. A SecurityException while reading the bitmap
 * ends the run without saving.
 */
package com.android.launcher3.dynamicui;

import androidx.annotation.NonNull;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.WallpaperManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixvonix.lib.BuildFlags;
import com.ixvonix.lib.LauncherContract;
import com.ixvonix.lib.WallpaperColors;
import com.ixvonix.lib.WallpaperIdHelper;
import androidx.palette.graphics.Palette;

/**
 * Starts wallpaper color extraction, either through {@link JobScheduler}
 * or through an {@link IntentService}, depending on {@link BuildFlags#useJobScheduler}.
 */
public class ColorExtractionServiceCompact {
	/**
	 * The id is fixed, so scheduling again replaces any pending extraction job instead of queueing
	 * a second one. It differs from CheckIsDefaultServiceCompact's job id 1.
	 */
	public static final int jobId = 2;

	public static void scheduleExtraction(@NonNull Context context) {
		if (BuildFlags.useJobScheduler) {
			JobScheduler js = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
			// A JobInfo needs at least one constraint to build; a minimum latency of 0 supplies
			// one while asking for no delay.
			js.schedule(new JobInfo.Builder(jobId,
					new ComponentName(context, ColorExtractionScheduler.class))
					.setMinimumLatency(0)
					.build());
		} else {
			// This path runs the extractor on the IntentService's own worker thread, one intent at
			// a time.
			context.startService(new Intent(context, ColorExtractionService.class));
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static class ColorExtractionScheduler extends JobService {
		/**
		 * Created once per service instance and reused for every job that instance runs.
		 */
		public WallpaperColorExtractor task = new WallpaperColorExtractor(this);
		public Handler handler;
		public HandlerThread handlerThread;

		@Override
		public void onCreate() {
			super.onCreate();

			// onStartJob is called on the main thread, so extraction is posted to this thread
			// instead.
			handlerThread = new HandlerThread("ColorExtractionService");
			handlerThread.start();
			handler = new Handler(handlerThread.getLooper());
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// quit discards queued posts, so a job still waiting when the service is destroyed
			// never runs.
			handlerThread.quit();
		}

		@Override
		public boolean onStartJob(JobParameters params) {
			handler.post(() -> {
				task.run();
				// wantsReschedule is false: a finished or aborted extraction is not retried by the
				// scheduler.
				jobFinished(params, false);
			});
			// Returning true tells the scheduler the work continues asynchronously until
			// jobFinished is called.
			return true;
		}

		@Override
		public boolean onStopJob(JobParameters params) {
			// Removes only runs that have not started; a run already in progress continues.
			// Returning true asks for the job to be rescheduled.
			handler.removeCallbacksAndMessages(null);
			return true;
		}
	}

	public static class ColorExtractionService extends IntentService {
		public ColorExtractionService() {
			super("ColorExtractionService");
		}

		@Override
		public void onHandleIntent(Intent intent) {
			new WallpaperColorExtractor(this).run();
		}
	}

	public static class WallpaperColorExtractor implements Runnable {
		public static final float TOP_CROP_FRACTION = 0.25f;
		public Context context;

		public WallpaperColorExtractor(@NonNull Context context) {
			this.context = context;
		}

		@Override
		public void run() {
			WallpaperManager wpm = WallpaperManager.getInstance(context);
			int wallpaperId = WallpaperIdHelper.getWallpaperId(wpm);
			WallpaperColors colors = new WallpaperColors();
			if (wpm.getWallpaperInfo() != null) {
				// Live wallpapers get no extracted colors.
				colors.setPrimary(null);
				colors.setSecondary(null);
			} else {
				Drawable wallpaperDrawable = null;
				// A SecurityException here leaves the drawable null, so the run falls through to
				// null colors and still saves.
				try {
					wallpaperDrawable = wpm.getDrawable();
				} catch (SecurityException ignored) {
				}
				if (wallpaperDrawable instanceof BitmapDrawable) {
					Bitmap bitmap = null;
					try {
						// If this second read throws, the method returns before the provider call,
						// leaving the previously stored colors in place.
						bitmap = ((BitmapDrawable) wpm.getDrawable()).getBitmap();
					} catch (SecurityException e) {
						FirebaseCrashlytics.getInstance().recordException(e);
						return;
					}
					// Example for a 1920-pixel-tall bitmap: the secondary region starts at
					// (int)(1920 * 0.75) = 1440 and covers rows 1440 to 1920, and clearFilters
					// keeps colors the default filter would drop.
					colors.setPrimary(Palette.from(bitmap).generate());
					// Second set of colors comes from the bottom quarter of the wallpaper.
					colors.setSecondary(
							Palette.from(bitmap)
									.setRegion(
											0,
											(int) (bitmap.getHeight() * 0.75F),
											bitmap.getWidth(),
											bitmap.getHeight())
									.clearFilters()
									.generate());
				} else {
					colors.setPrimary(null);
					colors.setSecondary(null);
				}
			}
			// Serialized even when both palettes are null, so a live wallpaper overwrites the
			// colors saved for an earlier static one.
			String serializedColors = colors.serialize();

			Bundle args = new Bundle();
			args.putInt("extra_wallpaperId", wallpaperId);
			args.putString(
					"extra_extractedColors",
					serializedColors);
			try {
				// The method name and the two bundle keys must match what the provider reads, or
				// the colors are not stored.
				context.getContentResolver().call(
						LauncherContract.WallpaperSettings.CONTENT_URI,
						"set_extracted_colors_and_wallpaper_id_setting",
						null,
						args);
			} catch (IllegalArgumentException e) {
				// The failure is only reported, so the run ends normally and the job still calls
				// jobFinished.
				FirebaseCrashlytics.getInstance().recordException(e);
			}
		}
	}
}
