/*
 * Shows a FlipFont's detail page and sends the user to the font's download URL. The factory
 * methods pack either a full font under "key_theme" or an Item through the base helpers. onCreate
 * binds whichever it finds, then loadItem fetches the font again by key and rebinds it when the
 * server returns data. currentFont is the state these steps share: the download handler,
 * getItemPackage and getItemId all read it, and they see the intent's copy until the fetch
 * replaces it.
 */
package com.obtetix.lib.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixvonix.lib.ActivityUtils;
import com.ixvonix.lib.AdEventListener;
import com.ixvonix.lib.AppConfig;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.BaseItemDetailActivity;
import com.ixvonix.lib.FeatureFlags;
import com.obtetix.lib.kika.model.FlipFont;
import com.obtetix.lib.kika.model.Item;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;

import java.net.URLEncoder;

import retrofit2.Call;
import retrofit2.Response;

public class FontDetailActivity extends BaseItemDetailActivity<FlipFont>
		implements View.OnClickListener{

	/**
	 * Font being shown; null until onCreate finds it in the intent, and later replaced by the
	 * fetched copy.
	 */
	public FlipFont currentFont;
	/**
	 * Key passed to loadItem, taken either from the font or from the Item's key.
	 */
	public String fontKey;

	public static Intent newFontIntent(@NonNull Context context,
										   @NonNull FlipFont font,
										   String placementId) {
		Intent intent =  new Intent(context, FontDetailActivity.class);
		intent.putExtra("key_theme", font);
		BaseItemDetailActivity.putSourceExtras(intent, placementId);
		return intent;
	}

	public static Intent newFontIntentWithIndex(@NonNull Context context,
	    	                                       @NonNull FlipFont font,
											   String placementId,
											   int index) {
		Intent intent = new Intent(context, FontDetailActivity.class);
		intent.putExtra("key_theme", font);
		BaseItemDetailActivity.putSourceAndPushExtras(intent, placementId, index);
		return intent;
	}

	public static Intent newItemIntent(@NonNull Context context,
										@NonNull Item font,
										String placementId) {
		Intent intent =  new Intent(context, FontDetailActivity.class);
		BaseItemDetailActivity.putItemExtras(intent, font, placementId);
		return intent;
	}
	public static Intent newItemIntentWithIndex(@NonNull Context context,
											    @NonNull Item font,
	    	                                       String placementId,
												   int index) {
		Intent intent = new Intent(context, FontDetailActivity.class);
		BaseItemDetailActivity.putItemAndPushExtras(intent, font, placementId, index);
		return intent;
	}

	@Override
	public void onDownloadClicked(int viewId) {

		// With no font or no URL known yet, nothing happens, not even the base click handling.
		if (currentFont != null && !TextUtils.isEmpty(currentFont.url)) {
			String url = currentFont.url;
			// Only launches from a notification get a referrer: "utm_source=<name
			// key>&utm_campaign=<push type>" is URL-encoded, so '=' and '&' become %3D and %26,
			// before withReferrer attaches it.
			if ("notify".equalsIgnoreCase(sourceName)) {
				String referrer = "utm_source=" + getNameKey() + "&utm_campaign=" + pushType;
				String encodedReferrer = URLEncoder.encode(referrer);
				url = ActivityUtils.withReferrer(url, encodedReferrer);
			}

			// If the launch fails, the page stays open and shows an error label; if it succeeds,
			// the page closes through supportFinishAfterTransition.
			if (!ActivityUtils.startActivityFromURL(
					getApplicationContext(),
					url,
					AppConfig.getChannel())) {
				setLabelResource(R.string.error_start_activity_url);
			} else {
				supportFinishAfterTransition();
			}
			super.onDownloadClicked(viewId);
		}
	}

	@Override
	public String getCategoryName() {
		return AppConfig.getCategoryName();
	}

	@Override
	@Nullable
	public AdEventListener getAdListener() {
		return AppConfig.getAdEventListener();
	}

	@Override
	public boolean hasDesigner() {
		return AppConfig.hasDesigner() ;
	}

	@Override
	public void bindContent(FlipFont font) {
		bindDetail(getApplicationContext(), font.name,
						font.detailIcon, font.pkgName);
	}

	@Override
	public void loadItem(String fontKey) {
		final Call<ResultData<FlipFont>> fontRequest
			= RequestManager.getInstance().getKikaApi().fetchFlipFont(fontKey);
		// The response arrives asynchronously, and addCall registers the in-flight call with the
		// base class.
		fontRequest.enqueue(new RequestManager.KikaCallback<ResultData<FlipFont>>() {
			@Override
			public void onSuccess(Response<ResultData<FlipFont>> response, ResultData<FlipFont> flipFontResultData) {
				// Overwrites the font with the server copy. A response without data keeps the
				// font already shown (from the intent).
				if (flipFontResultData.data != null) {
					currentFont = flipFontResultData.data;
					bindContent(currentFont);
				}
			}
		});
		addCall(fontRequest);
	}

	@Override
	@Nullable
	public String getItemPackage() {
		// Returns the font's key field, or null while no font is set.
		return (currentFont == null) ? null : currentFont.key;
	}

	@Override
	@Nullable
	public String getItemId() {
		// Returns the font's pkgName field, or null while no font is set.
		return (currentFont == null) ? null : currentFont.pkgName;
	}
	
	@Override
	@NonNull
	public ThemeType getItemType() {
		return ThemeType.FONT;
	}

	@Override
	public String getPlacementId() {
		return getIntent().getStringExtra("key_source");
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A full font from "key_theme" is bound at once. Otherwise an Item under "key_item"
		// supplies a preview and the key, and with neither extra the activity finishes.
		currentFont = getIntent().getParcelableExtra("key_theme");
		if (currentFont == null) {
			Item item = getIntent().getParcelableExtra("key_item");
			if (item != null) {
				bindItem(getApplicationContext(), item);
				fontKey = item.key;
			} else {
				finish();
			}
		} else {
			fontKey = currentFont.key;
			bindContent(currentFont);
		}
		// Runs on every path, so a font that came in the intent is still refreshed from the
		// server.
		loadItem(fontKey);
	}

	@Override
	public String getItemTitle() {
		return "";
	}

	@Override
	public String getThemeName() {
		return "kk_comn_emj_detl";
	}

	@Override
	public String getSectionName() {
		// Looks up a feature flag using the same string that getThemeName returns.
		return FeatureFlags.getValue("kk_comn_emj_detl");
	}

}
