/*
 * Sets the wallpaper on whichever thread runs the task, which WallpaperTarget starts, then shows
 * one toast with the outcome.
 */
package com.obtetix.lib.ui;

import android.graphics.Bitmap;

import com.ixvonix.lib.AppContextHolder;
import com.ixvonix.lib.WallpaperHelper;

/** Applies the loaded bitmap as home and/or lock screen wallpaper, then reports the result. */
public class WallpaperApplyTask implements Runnable {

	public final WallpaperTarget	target;
	public final Bitmap			bitmap;

	public WallpaperApplyTask(WallpaperTarget target, Bitmap bitmap) {
		this.target = target;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		boolean home = false;

		if (target.homeOrLocker) {
			home = WallpaperHelper.setHomeWallpaper(target.activity, bitmap);
		} else {
			// A target that wasn't requested counts as success, so the toast reflects only the
			// requested targets; for home only, locker is true and the result depends on home
			// alone.
			home = true;
		}

		boolean locker = false;

		if (target.locker) {
			locker = WallpaperHelper.setLockWallpaper(bitmap);
		} else {
			locker = true;
		}

		AppContextHolder.showToast(WallpaperHelper.getResultMessage(home, locker));
	}
}
