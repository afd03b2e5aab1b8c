package com.ixvonix.lib;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/** One app row of the notification cleaner's lists: its package, its name and its icon. */
public class AppItem3 {
    @Nullable
    public String packageName;
    @Nullable
    public String title;
    @Nullable
    public Bitmap bitmap;

    @Nullable
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    /** The name the lists sort by and show; the title. */
    @Nullable
    public String getName() {
        return title;
    }

    @Nullable
    public String getPackageName() {
        return packageName;
    }
}
