package com.ixvonix.lib;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/** Frees bitmap memory of images that are no longer drawn. Null and recycled input is ignored. */
public final class BitmapRecycler {
    private BitmapRecycler() {
    }

    public static void recycleBitmap(@Nullable Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /** Only a BitmapDrawable holds a bitmap of its own to recycle; other drawables are left. */
    public static void recycleDrawable(@Nullable Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            recycleBitmap(((BitmapDrawable) drawable).getBitmap());
        }
    }
}
