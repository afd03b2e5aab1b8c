package com.ixvonix.lib;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;

import androidx.annotation.Nullable;

import java.util.Date;

/**
 * One notification taken off the shade by the notification cleaner: the posting app's icon, the
 * notification's title, text, time and the intent it opened.
 */
public class AppJunkItem extends AppItem3 {
    @Nullable
    public Drawable icon;
    @Nullable
    public String content;
    public long postTime;
    @Nullable
    public PendingIntent contentIntent;
    @Nullable
    public Bitmap largeIcon;

    @Nullable
    public Drawable getIcon() {
        return icon;
    }

    @Override
    @Nullable
    public Bitmap getBitmap() {
        return largeIcon;
    }

    /** The time the notification was posted, as hours and minutes ("09:05"). */
    @Nullable
    public String getPostTimeText() {
        return postTime <= 0 ? null : DateFormat.format("HH:mm", new Date(postTime)).toString();
    }

    @Nullable
    public String getDescription() {
        return content;
    }

    /** The row's action opens the notification; it is labelled with the notification's title. */
    @Nullable
    public String getButtonText() {
        return title;
    }
}
