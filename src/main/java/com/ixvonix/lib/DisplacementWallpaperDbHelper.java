package com.ixvonix.lib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of downloaded displacement wallpapers: one row per wallpaper in local_wallpaper,
 * keyed by id.
 */
public class DisplacementWallpaperDbHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "displacement_wallpaper.db";
    public static final int DATABASE_VERSION = 1;

    public DisplacementWallpaperDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE local_wallpaper (id TEXT PRIMARY KEY, name TEXT, author TEXT,"
                + " thumbnail TEXT, preview_zip TEXT, content_zip TEXT, resource_status TEXT,"
                + " ki TEXT, lock_type INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS local_wallpaper");
        onCreate(db);
    }
}
