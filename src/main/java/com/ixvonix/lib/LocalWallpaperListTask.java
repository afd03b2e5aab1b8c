/*
 * Reads every row of the local_wallpaper table into a LocalWallpaperCatalog of LocalWallpaperItem
 * entries, then has the catalog resolve its paths with the context. The database is reached
 * through the static helper in DisplacementWallpaperHelper, so initDatabase must run first;
 * otherwise an empty catalog is returned. Exceptions thrown here reach the subscriber's onError
 * because the task runs inside a Single.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.Callable;

public final class LocalWallpaperListTask implements Callable<LocalWallpaperCatalog> {
	private final Context context;

	public LocalWallpaperListTask(Context context) {
		this.context = context;
	}

	public LocalWallpaperCatalog call() {
		SQLiteOpenHelper helper = DisplacementWallpaperHelper.getDatabaseHelper(DisplacementWallpaperHelper.INSTANCE);
		if (helper != null) {
			SQLiteDatabase db = helper.getWritableDatabase();
			if (db != null) {
				// This query has no filter or ordering, so items appear in the order SQLite
				// returns the rows.
				Cursor cursor = db.query("local_wallpaper", null, null, null, null, null, null);
				// Indexes are looked up once before the loop. If the table lacks any of these
				// columns, getColumnIndexOrThrow throws IllegalArgumentException.
				int idxId = cursor.getColumnIndexOrThrow("id");
				int idxName = cursor.getColumnIndexOrThrow("name");
				int idxAuthor = cursor.getColumnIndexOrThrow("author");
				int idxThumbnail = cursor.getColumnIndexOrThrow("thumbnail");
				int idxPreviewZip = cursor.getColumnIndexOrThrow("preview_zip");
				int idxContentZip = cursor.getColumnIndexOrThrow("content_zip");
				int idxResourceStatus = cursor.getColumnIndexOrThrow("resource_status");
				int idxLockType = cursor.getColumnIndexOrThrow("lock_type");
				LocalWallpaperCatalog catalog = new LocalWallpaperCatalog();

				try {
					while(cursor.moveToNext()) {
						String id = cursor.getString(idxId);
						String thumbnail = cursor.getString(idxThumbnail);
						String name = cursor.getString(idxName);
						String author = cursor.getString(idxAuthor);
						String previewZip = cursor.getString(idxPreviewZip);
						String contentZip = cursor.getString(idxContentZip);
						String resourceStatus = cursor.getString(idxResourceStatus);
						int lockType = cursor.getInt(idxLockType);
						LocalWallpaperItem detail = new LocalWallpaperItem(id, thumbnail, name, author, previewZip, contentZip, resourceStatus, lockType);
						// Each row adds one item, and no deduplication happens here, so any
						// duplicate rows give duplicate items.
						catalog.getWallpapers().add(detail);
					}
				} finally {
					cursor.close();
				}

				// Path resolution needs the context and runs once, after all rows are read and the
				// cursor is closed.
				catalog.resolvePaths(this.context);
				return catalog;
			}
		}
		// Returned when the helper or the database is null, so callers get an empty catalog rather
		// than null.
		return new LocalWallpaperCatalog();
	}
}
