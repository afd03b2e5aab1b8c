/*
 * Receives the Boolean result of extracting a wallpaper archive and forwards it, or any error, to
 * a Callback2 on the observing thread. A null callback drops both outcomes.
 */
package com.ixvonix.lib;

import com.ixvonix.lib.DisplacementWallpaperHelper.Callback2;

import rx.SingleSubscriber;

public final class UnzipWallpaperSubscriber extends SingleSubscriber<Boolean> {
	private final Callback2<? super Boolean> callback;

	public UnzipWallpaperSubscriber(Callback2<? super Boolean> callback) {
		this.callback = callback;
	}

	private void notifyResult(boolean result) {
		if (this.callback != null) {
			this.callback.onSuccess(result);
		}

	}

	public void onError(Throwable error) {
		if (this.callback != null) {
			this.callback.onError(error);
		}

	}

	public void onSuccess(Boolean result) {
		this.notifyResult(result);
	}
}
