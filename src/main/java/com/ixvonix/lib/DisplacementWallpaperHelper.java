/*
 * Entry point for displacement wallpapers that keeps process-wide static state, namely the SQLite
 * helper and an OkHttp client. Most async operations wrap a Callable task in an RxJava Single, run
 * it on the io scheduler and deliver the result through a matching subscriber to a Callback2 on
 * the Android main thread. The tasks reach the local_wallpaper table through the instance methods
 * on INSTANCE. initDatabase must run before any database work: until then databaseHelper is null,
 * the record methods return false or ContentState.None, and the local list is empty. The online
 * list is cached as JSON in a file and fetched from the server through Retrofit.
 */
package com.ixvonix.lib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.obtetix.lib.kika.request.RequestManager;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import okhttp3.OkHttpClient;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class DisplacementWallpaperHelper {
	public static final String TAG = DisplacementWallpaperHelper.class.getSimpleName();
	public static final String FILE_NAME = "displacementWallpaper.dat";
	public static final DisplacementWallpaperHelper INSTANCE = new DisplacementWallpaperHelper();

	/**
	 * Shared by all threads. It is assigned by initDatabase or setDatabaseHelper and read without
	 * locking by the database methods and LocalWallpaperListTask.
	 */
	public static DisplacementWallpaperDbHelper databaseHelper;
	/**
	 * Built once in the static initializer from the two timeout fields below.
	 */
	public static OkHttpClient httpClient;
	public static int connectTimeoutSec = 30;
	public static int readTimeoutSec = 30;

	static {
		// The client reads these values only when it is built, so changing the fields later does
		// not change httpClient's timeouts.
		connectTimeoutSec = 30;
		readTimeoutSec = 30;
		httpClient =
			new OkHttpClient.Builder().connectTimeout(connectTimeoutSec, TimeUnit.SECONDS)
				.readTimeout(readTimeoutSec, TimeUnit.SECONDS)
				.build();
	}



	/**
	 * Result channel for every async operation here. Each subscriber calls at most one of the two
	 * methods per operation and calls neither when the callback is null.
	 */
	public interface Callback2<T> {
		/**
		 * @param t
		 * 成功回调
		 */
		void onSuccess(T t);

		/**
		 * @param error
		 * 遇到的错误
		 */
		void onError(Throwable error);
	}

	/**
	 * The helper argument is ignored, and the tag is always the simple class name.
	 */
	public static final String getTag(DisplacementWallpaperHelper helper) {
		return TAG;
	}

	public static final DisplacementWallpaperDbHelper getDatabaseHelper(DisplacementWallpaperHelper helper) {
		return databaseHelper;
	}

	public static final void setDatabaseHelper(DisplacementWallpaperHelper helper, DisplacementWallpaperDbHelper dbHelper) {
		databaseHelper = dbHelper;
	}

	/**
	 * 保存在线壁纸列表Json字符串
	 */
	public static final void saveWallpaperListCache(DisplacementWallpaperHelper helper, String wallpaperListCache) {
		// The JSON goes to the same file name that WallpaperCacheListTask reads back.
		helper.writeWallpaperListFile(wallpaperListCache);
	}

	private String getWallpaperDir() {
		return StorageConstants.wallpaperDir.getPath();
	}
	/**
	 * 将在线壁纸列表Json字符串写入文件
	 */
	private void writeWallpaperListFile(String wallpaperListCache) {
		// This literal equals FILE_NAME and the name WallpaperCacheListTask reads, so changing one
		// without the others breaks the cache round trip.
		FileStorage.write(wallpaperListCache, "displacementWallpaper.dat");
	}

	public static final void unzipContentAsync(
		Context context,
		DisplacementWallpaperDetail displacementWallpaperDetail,
		Callback2<? super Boolean> callback,
		boolean deleteSource
	) {
		// Unpacks the content archive into the detail's content directory on a worker thread.
		Logger.debug(TAG, "unzipDisplacementWallpaperContentAsync");
		String targetDir = displacementWallpaperDetail.getContentDirPath(context);
		String contentFilePath = displacementWallpaperDetail.getContentPath(context);
		// If either path is empty, the callback gets false at once on the calling thread and no
		// task starts.
		if (TextUtils.isEmpty(targetDir) || TextUtils.isEmpty(contentFilePath)) {
			if (callback != null) {
				callback.onSuccess(Boolean.FALSE);
			}
			return;
		}
		unzipFileAsync(contentFilePath, targetDir, callback, deleteSource);
	}

	/**
	 * 异步将预览图解压缩到指定位置
	 */
	public static final void unzipPreviewAsync(
		Context context,
		DisplacementWallpaperDetail displacementWallpaperDetail,
		Callback2<? super Boolean> callback,
		boolean deleteSource
	) {
		Logger.debug(TAG, "unzipDisplacementWallpaperPreviewAsync");
		// This follows the same flow as unzipContentAsync, but with the preview archive and the
		// preview directory.
		String targetDir = displacementWallpaperDetail.getPreviewDirPath(context);
		String previewFilePath = displacementWallpaperDetail.getPreviewPath(context);
		if (TextUtils.isEmpty(targetDir) || TextUtils.isEmpty(previewFilePath)) {
			if (callback != null) {
				callback.onSuccess(Boolean.FALSE);
			}
			return;
		}
		unzipFileAsync(previewFilePath, targetDir, callback, deleteSource);
	}

	/**
	 * 异步解压Zip文件到指定目录
	 * @param deleteSource 解压后是否删除Zip文件
	 */
	private static void unzipFileAsync(
		String zipFilePath,
		String targetDir,
		Callback2<? super Boolean> callback,
		boolean deleteSource
	) {
		// Extraction runs on the io scheduler, and the result is observed on the main thread, so
		// callbacks may update UI.
		Single.fromCallable(new UnzipWallpaperTask(targetDir, zipFilePath, deleteSource))
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new UnzipWallpaperSubscriber(callback));
	}


	public static final void addDisplacementWallpaperAsync(
		Context context,
		DisplacementWallpaperDetail displacementWallpaperDetail,
		String previewPath,
		String contentPath,
		Callback2<? super Boolean> callback
	) {
		Logger.debug(TAG, "addDisplacementWallpaperAsync: " + displacementWallpaperDetail);


	}

	/**
	 * @param resourceInfo 需要检查的资源文件类型
	 * 异步刷新壁纸资源的下载状态
	 */
	public static final void checkDisplacementWallpaperStateAsync(
		Context context,
		DisplacementWallpaperDetail displacementWallpaperDetail,
		DownloadInfo resourceInfo,
		Callback2<? super Unit> callback
	) {
		Logger.debug(TAG, "checkDisplacementWallpaperStateAsync");
		// The task acts only for PREVIEW. The callback receives Unit once the task has returned.
		Single.fromCallable(
			new DisplacementStateTask(
				resourceInfo,
				displacementWallpaperDetail, context
			)
		)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new DisplacementStateSubscriber(callback));
	}


	/**
	 * 删除逻辑
	 * 删除解压后的内容目录 -> 删除数据库记录
	 */
	public static final void deleteDisplacementWallpaperAsync(
		Context context,
		DisplacementWallpaperDetail displacementWallpaperDetail,
		Callback2<? super Boolean> callback
	) {
		Logger.debug(TAG, "deleteDisplacementWallpaperAsync: " + displacementWallpaperDetail);
		// Files are deleted first and the record second. The Boolean delivered is the result of
		// the record deletion alone.
		Single.fromCallable(new DeleteLocalWallpaperTask(displacementWallpaperDetail, context))
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new DeleteLocalWallpaperSubscriber(callback));
	}


	/**
	 * 初始化数据库
	 */
	public static final synchronized void initDatabase(Context context) {
		// Replaces any earlier helper. The class-level lock orders concurrent initializations, but
		// readers of databaseHelper do not take it.
		databaseHelper = new DisplacementWallpaperDbHelper(context);
	}

	/**
	 * 获取本地数据库，返回本地数据库里面的内容
	 */
	public static final void retrieveLocalWallpaperListAsync(
		Context context,
		Callback2<? super LocalWallpaperCatalog> callback
	) {
		Logger.debug(TAG, "retrieveLocalWallpaperListAsync");
		// The delivered catalog is empty, not null, when the database has not been initialized.
		Single.fromCallable(new LocalWallpaperListTask(context))
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new LocalWallpaperListSubscriber(callback));
	}


	/**
	 * 将壁纸相关信息保存到数据库，但没有解压的动作
	 */
	public static final void saveLocalWallpaperListAsync(
		Context context,
		DisplacementWallpaperDetail displacementWallpaperDetail,
		Callback2<? super Boolean> callback
	) {
		Logger.debug(TAG, "saveLocalWallpaperListAsync");
		// This only writes the record through insertLocalWallpaper; no archive is extracted.
		Single.fromCallable(new SaveLocalWallpaperTask(displacementWallpaperDetail))
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new SaveLocalWallpaperSubscriber(callback));
	}

	/**
	 * 数据库删除记录，但未删除解压到本地的文件
	 */
	public final boolean deleteLocalWallpaperRecord(DisplacementWallpaperDetail detail) {
		// Returns true only when at least one row with the detail's id was removed. A missing
		// helper, a null database or no matching row gives false.
		SQLiteOpenHelper helper = databaseHelper;
		boolean deleted = false;
		if (helper != null) {
			SQLiteDatabase db = helper.getWritableDatabase();
			if (db != null && db.delete("local_wallpaper", "id = ?",
					new String[]{detail.getId()}) > 0) {
				deleted = true;
			}
		}
		return deleted;
	}

	/**
	 * 插入或替换数据库中的壁纸记录
	 */
	public final boolean insertLocalWallpaper(DisplacementWallpaperDetail detail) {
		SQLiteOpenHelper helper = databaseHelper;
		boolean inserted = false;
		if (helper != null) {
			SQLiteDatabase db = helper.getWritableDatabase();
			if (db != null) {
				ContentValues values = new ContentValues();
				// The id is the key used by the delete and status lookups.
				values.put("id", detail.getId());
				values.put("name", detail.getName());
				values.put("author", detail.getAuthor());
				values.put("thumbnail", detail.getThumb());
				values.put("preview_zip", detail.getPreview());
				values.put("content_zip", detail.getContent());
				// The state is stored by enum name so that queryResourceStatus can restore it with
				// valueOf.
				values.put("resource_status", detail.getContentState().name());
				values.put("ki", detail.getKeyIndex());
				// The lock type is stored as its integer value, and LocalWallpaperListTask reads
				// it back with getInt.
				values.put("lock_type", Integer.valueOf(detail.getLockType().getValue()));
				// 使用 insertWithOnConflict 替换
				if (db.insertWithOnConflict(
					"local_wallpaper",
					null,
					values,
					SQLiteDatabase.CONFLICT_REPLACE
				) >= 0L) {
					// insertWithOnConflict returns -1 on failure, so any row id of zero or more
					// counts as success. CONFLICT_REPLACE replaces a row that clashes on a table
					// constraint instead of failing.
					inserted = true;
				}
			}
		}
		return inserted;
	}

	/**
	 * 查询数据库，查询是否已下载并解压满屏壁纸资源
	 */
	public final ContentState queryResourceStatus(DisplacementWallpaperDetail detail) {
		// Reads the stored resource_status for the detail's id. No helper, no database or no
		// matching row gives ContentState.None.
		SQLiteOpenHelper helper = databaseHelper;
		if (helper != null) {
			SQLiteDatabase db = helper.getWritableDatabase();
			if (db != null) {
				Cursor cursor = db.query(
					"local_wallpaper",
					new String[]{"resource_status"},
					"id = ?",
					new String[]{detail.getId()},
					null,
					null,
					null
				);
				try {
					if (cursor.moveToFirst()) {
						String status = cursor.getString(
							cursor.getColumnIndexOrThrow("resource_status")
						);
						// valueOf throws IllegalArgumentException if the stored text names no
						// ContentState constant. The finally block still closes the cursor.
						return ContentState.valueOf(status);
					}
				} finally {
					cursor.close();
				}
				return ContentState.None;
			}
		}
		return ContentState.None;
	}


	/**
	 * 获取动画壁纸列表，从本地缓存文件中获取
	 */
	public static final void retrieveWallpaperListFromCacheAsync(Context context, Callback2<? super OnlineDisplacementWallpaperList> callback) {
		Logger.debug(TAG, "retrieveWallpaperListFromCacheAsync");
		// The result may be null when the cache file holds nothing.
		Single.fromCallable(new WallpaperCacheListTask(context))
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new WallpaperCacheListSubscriber(callback));
	}







	/**
	 * 获取动画壁纸列表，从服务器获取，建缓存原来的Json文件
	 */
	public static final void retrieveWallpaperListFromServerAsync(Context context, Callback2<? super OnlineDisplacementWallpaperList> callback) {
		Logger.debug(TAG, "retrieveWallpaperListFromServerAsync");
		// Retrofit runs the request asynchronously. On success WallpaperServerCallback also
		// rewrites the cache file before calling back.
		RequestManager.getInstance().getKikaApi()
			.fetchDisplacementWallpaperList(AppConstants.serverSecret)
			.enqueue(new WallpaperServerCallback(callback, context));
	}

}
