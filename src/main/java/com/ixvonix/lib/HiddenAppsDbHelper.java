package com.ixvonix.lib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The database of the hidden apps: table hidden_apps(component unique, title, rank). */
public class HiddenAppsDbHelper extends SQLiteOpenHelper {

    public HiddenAppsDbHelper(Context context) {
        super(context, "hidden_apps.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE hidden_apps (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " component TEXT NOT NULL UNIQUE, title TEXT, rank INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS hidden_apps");
        onCreate(db);
    }
}
