/*
 * Live wallpaper variant of the launcher detail page: it reuses LauncherDetailActivity's display
 * and changes only how intents are built, how the item is fetched and which item type is reported.
 * Intents carry either an Item through the base helpers or a Launcher under "key_theme",
 * optionally with a push type or a "key_medium" string. loadItem then fetches the wallpaper by key
 * and swaps it into the inherited currentLauncher.
 */
package com.obtetix.lib.ui;

import androidx.annotation.NonNull;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixvonix.lib.BaseItemDetailActivity;
import com.obtetix.lib.kika.model.Item;
import com.obtetix.lib.kika.model.Launcher;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;

import retrofit2.Call;
import retrofit2.Response;

public class KikaLiveWallpaperDetailActivity extends LauncherDetailActivity {

	public static Intent newIntentForItem(@NonNull Context context,
	                                      @NonNull Item item,
	                                      String placementId) {
		Intent intent = new Intent(context, KikaLiveWallpaperDetailActivity.class);
		BaseItemDetailActivity.putItemExtras(intent, item, placementId);
		return intent;
	}

	public static Intent newIntentForItemWithPush(@NonNull Context context,
	                                              @NonNull Item item,
	                                              String placementId,
	                                              int pushType) {
		Intent intent = new Intent(context, KikaLiveWallpaperDetailActivity.class);
		BaseItemDetailActivity.putItemAndPushExtras(intent, item, placementId, pushType);
		return intent;
	}

	public static Intent newIntentForLauncher(@NonNull Context context, 
											  @NonNull Launcher launcher,
											  String placementId) {
		Intent intent = new Intent(context, KikaLiveWallpaperDetailActivity.class);
		intent.putExtra("key_theme", launcher);
		BaseItemDetailActivity.putSourceExtras(intent, placementId);
		return intent;
	}
	
	public static Intent newIntentForLauncherWithPush(@NonNull Context context,
		@NonNull Launcher launcher, String placementId,
		int pushType) {
		Intent intent = new Intent(context, KikaLiveWallpaperDetailActivity.class);
		intent.putExtra("key_theme", launcher);
		BaseItemDetailActivity.putSourceAndPushExtras(intent, placementId, pushType);
		return intent;
	}

	/**
	 * Adds a "key_medium" extra on top of the plain launcher intent; this class itself never reads
	 * it.
	 */
	public static Intent newIntentForLauncherWithMedium(@NonNull Context context,
												  @NonNull Launcher launcher,
												  String placementId, String medium) {
		Intent intent = new Intent(context, KikaLiveWallpaperDetailActivity.class);
		intent.putExtra("key_theme", launcher);
		intent.putExtra("key_medium", medium);
		BaseItemDetailActivity.putSourceExtras(intent, placementId);
		return intent;
	}

	@Override
	public void loadItem(String key) {
		// For a null or empty key no request is made, and the launcher from the intent stays
		// shown.
		if (TextUtils.isEmpty(key)) {
			return;
		}
		// Uses the wallpaper endpoint, but the reply is typed as a Launcher so it can replace
		// currentLauncher directly.
		final Call<ResultData<Launcher>> wallpapersRequest
				= RequestManager.getInstance().getKikaApi().fetchWallpaperByKey(key);
		wallpapersRequest.enqueue(new RequestManager.KikaCallback<ResultData<Launcher>>() {
			@Override
			public void onSuccess(Response<ResultData<Launcher>> response,
			                      ResultData<com.obtetix.lib.kika.model.Launcher> resultData) {
				// Replaces currentLauncher with the response's data; a response without data keeps
				// the one already shown.
				if (resultData.data != null) {
					currentLauncher = resultData.data;
					bindContent(currentLauncher);
				}
			}
		});

		// Registers the in-flight call with the base class.
		addCall(wallpapersRequest);
	}

	@Override
	@NonNull
	public ThemeType getItemType() {
		// Reports a wallpaper, even though the data and display come from the launcher page.
		return ThemeType.WALLPAPER;
	}
}
