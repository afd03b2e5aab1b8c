package com.android.launcher3.dynamicui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Answers the system's wallpaper-changed broadcast by extracting the new wallpaper's colours. */
public class WallpaperChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_WALLPAPER_CHANGED.equals(intent.getAction())) {
            ColorExtractionServiceCompact.scheduleExtraction(context);
        }
    }
}
