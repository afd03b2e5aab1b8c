package com.ixvonix.lib;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The launcher's settings provider (authority LauncherContract.AUTHORITY). Its one method,
 * "set_extracted_colors_and_wallpaper_id_setting", stores the wallpaper colours and the id of the
 * wallpaper they were taken from; readers get them back from getPrefs.
 */
public class LauncherSettingsProvider extends ContentProvider {
    public static final String METHOD_SET_EXTRACTED_COLORS = "set_extracted_colors_and_wallpaper_id_setting";
    public static final String EXTRA_WALLPAPER_ID = "extra_wallpaperId";
    public static final String EXTRA_EXTRACTED_COLORS = "extra_extractedColors";
    public static final String PREFS_NAME = "launcher_settings";
    public static final String KEY_EXTRACTED_COLORS = "pref_extractedColors";
    public static final String KEY_WALLPAPER_ID = "pref_wallpaperId";

    public static SharedPreferences getPrefs(@NonNull Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        if (!METHOD_SET_EXTRACTED_COLORS.equals(method)) {
            throw new IllegalArgumentException("Unknown method " + method);
        }
        if (extras == null) {
            throw new IllegalArgumentException("No colours given");
        }
        getPrefs(getContext()).edit()
                .putString(KEY_EXTRACTED_COLORS, extras.getString(EXTRA_EXTRACTED_COLORS))
                .putInt(KEY_WALLPAPER_ID, extras.getInt(EXTRA_WALLPAPER_ID, -1))
                .apply();
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }
}
