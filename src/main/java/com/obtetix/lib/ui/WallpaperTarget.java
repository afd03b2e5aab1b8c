/*
 * Glide target for the apply flow: it holds the activity and the requested home and lock flags
 * until the bitmap has been decoded.
 */
package com.obtetix.lib.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class WallpaperTarget extends SimpleTarget<Bitmap> {

	public final KikaWallpaperDetailActivity	activity;

	/**
	 * True for both the home and the lock button, because the activity folds locker into it.
	 */
	public final boolean		homeOrLocker;
	public final boolean		locker;

	public WallpaperTarget(KikaWallpaperDetailActivity activity,
	                       boolean homeOrLocker, boolean locker) {
		this.activity = activity;
		this.homeOrLocker = homeOrLocker;
		this.locker = locker;
	}

	/**
	 * Starts a new plain thread for each delivered bitmap to run WallpaperApplyTask, so the
	 * wallpaper is written off Glide's callback thread.
	 */
	@Override
	public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> glideAnimation) {
		(new Thread(new WallpaperApplyTask(this, bitmap))).start();
	}
}
