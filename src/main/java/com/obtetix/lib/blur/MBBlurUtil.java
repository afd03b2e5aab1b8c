package com.obtetix.lib.blur;

import androidx.annotation.NonNull;

import android.graphics.Bitmap;


/**
 * Util method to blur a bitmap or pixels
 */

public class MBBlurUtil {
	static {
		// If this load fails, class initialization fails and neither native method below can be
		// called.
		System.loadLibrary("br");
	}

	public static native void blurBitmap(@NonNull Bitmap bitmap, int radius);

	public static native void blurPixels(@NonNull byte[] pixels, int width, int height, int radius);
}
