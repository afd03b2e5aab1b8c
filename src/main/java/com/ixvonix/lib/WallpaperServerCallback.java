/*
 * Handles the Retrofit response for the online wallpaper list. For a 2xx response, the body's data
 * is converted to an OnlineDisplacementWallpaperList on the computation scheduler. The list is
 * written to the cache file as JSON, its update time is recorded in MiscPreferences, and each
 * entry gets its download state and stored resource status. The list then reaches the Callback2 on
 * the main thread. Network failures, a null response and non-2xx codes go straight to onError on
 * the thread Retrofit uses for callbacks.
 */
package com.ixvonix.lib;

import android.content.Context;

import com.ixvonix.lib.DisplacementWallpaperHelper.Callback2;
import com.obtetix.lib.kika.model.DisplacementWallpaperList;
import com.obtetix.lib.kika.model.ResultData;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class WallpaperServerCallback implements Callback<ResultData<DisplacementWallpaperList>> {
	private final Callback2<? super OnlineDisplacementWallpaperList> callback;
	private final Context context;

	public WallpaperServerCallback(Callback2<? super OnlineDisplacementWallpaperList> callback, Context context) {
		this.callback = callback;
		this.context = context;
	}

	/**
	 * Transport failures are passed through unchanged.
	 */
	public void onFailure(Call<ResultData<DisplacementWallpaperList>> call, Throwable t) {
		if (this.callback != null) {
			this.callback.onError(t);
		}

	}

	public void onResponse(Call<ResultData<DisplacementWallpaperList>> call, final Response<ResultData<DisplacementWallpaperList>> response) {
		if (response == null) {
			if (this.callback != null) {
				this.callback.onError(new RuntimeException("Unexpected response empty"));
			}

		} else {
			int code = response.code();
			// Codes from 200 to 299 count as success. For example, 204 continues, while 304 gets
			// the generic error below.
			if (200 <= code && 299 >= code) {
				// The body can be null even on success, and that case is handled inside the
				// callable.
				final ResultData body = (ResultData)response.body();
				// Conversion, file writing and the database lookups run on the computation
				// scheduler, and the result is observed on the main thread.
				Single.fromCallable(new Callable<OnlineDisplacementWallpaperList>() {
					public OnlineDisplacementWallpaperList call() throws JSONException {
						if (body != null) {
							DisplacementWallpaperList wallpaperList = (DisplacementWallpaperList)body.data;
							if (wallpaperList != null) {
								final OnlineDisplacementWallpaperList list = new OnlineDisplacementWallpaperList(wallpaperList);
								final JSONObject wallpaperListJson = list.toJson();
								Logger.debug(DisplacementWallpaperHelper.getTag(DisplacementWallpaperHelper.INSTANCE), "wallpaperListJson: " + wallpaperListJson);
								// The cache is written before the loop below changes any entry's
								// state.
								DisplacementWallpaperHelper.saveWallpaperListCache(DisplacementWallpaperHelper.INSTANCE, wallpaperListJson.toString());
								MiscPreferences miscPrefs = MiscPreferences.getInstance();
								// The update time is recorded only after a body with data has been
								// written to the cache.
								miscPrefs.setDisplacementWallpaperUpdateTime(System.currentTimeMillis());
								List wallpapers = list.getWallpapers();
								if (wallpapers != null) {
									Iterator iterator = wallpapers.iterator();

									while(iterator.hasNext()) {
										DisplacementWallpaperDetail detail = (DisplacementWallpaperDetail)iterator.next();
										// Each entry first refreshes its download state, and then
										// the database status replaces its content state.
										detail.refreshDownloadState(context);
										detail.setContentState(DisplacementWallpaperHelper.INSTANCE.queryResourceStatus(detail));
									}
								}

								return list;
							}
						}

						// A null body or null data produces a null success result, not an error.
						return null;
					}
				}).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleSubscriber<OnlineDisplacementWallpaperList>() {
					public void onSuccess(OnlineDisplacementWallpaperList list) {
						if (callback != null) {
							callback.onSuccess(list);
						}

					}

					public void onError(Throwable error) {
						if (callback != null) {
							callback.onError(error);
						}

					}
				});
			} else if (this.callback != null) {
				// The status code is not included in this error.
				this.callback.onError(new RuntimeException("Unexpected error"));
			}

		}
	}
}
