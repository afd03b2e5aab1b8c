/*
 * Decides per greeting item whether ads may be used, from a remotely configured JSON list of
 * switches keyed by redirect type, and forwards allowed requests to a GreetingAdManager. The
 * switch map is rebuilt only when the config's version number rises above the last one parsed, so
 * repeated checks reuse the cached map. Callers set the loaded and failed runnables before loadAd.
 * The shared listener runs whichever fires, clears it and detaches itself, and failure also resets
 * the manager.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.util.SparseBooleanArray;

import com.obtetix.lib.kika.model.GreetingViewItem;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GreetingViewAdHelper {
	public static final Companion Companion = new Companion(null);
	public static final String KEY_ADSWITCH = "adSwitch";
	public static final String KEY_AD = "ad";
	public static final String KEY_REDIRECT_TYPE = "redirectType";
	public static final String KEY_VERSION = "version";
	@NonNull
	public static final String VALUE_DEFAULT = "{\"version\":1,\"adSwitch\":[{\"redirectType\":1,\"ad\":\"on\"},{\"redirectType\":2,\"ad\":\"on\"},{\"redirectType\":3,\"ad\":\"on\"},{\"redirectType\":4,\"ad\":\"on\"},{\"redirectType\":5,\"ad\":\"on\"}]}";
	public static final String VALUE_ON = "on";
	public Runnable adFailedRunnable;
	public Runnable adLoadedRunnable;
	public final String tag = "GreetingViewAdHelper";
	public final GreetingAdManager adManager = new GreetingAdManager();
	public final AdHelper.AdCallback adListener = new AdHelper.AdCallback() {
		@Override
		public void onAdFailed(@Nullable String message) {
			Logger.debug(tag, "onAdFailed " + message);
			Runnable runnable = adFailedRunnable;
			if (runnable != null)
				runnable.run();
			// Cleared after running so a later failure or timeout does not rerun the same callback
			// unless it is set again.
			adFailedRunnable = null;
			resetAd();
		}

		@Override
		public void onAdLoaded() {
			Logger.debug(tag, "onAdLoaded adLoadedRunnable = " + adLoadedRunnable);
			Runnable runnable = adLoadedRunnable;
			if (runnable != null)
				runnable.run();
			adLoadedRunnable = null;
			adManager.removeListener(this);
		}

		@Override
		public void onAdClicked() {}

		@Override
		public void onAdClosed() {}

		@Override
		public void onAdImpression() {}
	};

	public final SparseBooleanArray adSwitchMap = new SparseBooleanArray();

	public int lastVersion;

	private final boolean isRedirectEnabled(GreetingViewItem greetingItem) {
		RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
		String json = remoteConfigManager.getGreetingAdSwitches();
		try {
			JSONObject config = new JSONObject(json);
			int version = config.getInt("version");
			// Example: a cached version 1 map is replaced when version 2 arrives, but seeing
			// version 1 again keeps the version 2 map, so lowering the remote version applies no
			// changes.
			if (version > this.lastVersion) {
				this.adSwitchMap.clear();
				JSONArray switches = config.getJSONArray("adSwitch");
				int count = switches.length();
				for (int k = 0; k < count; k++) {
					JSONObject item = switches.getJSONObject(k);
					int redirectType = item.getInt("redirectType");
					// Compared case-insensitively, so "ON" also enables the type; any other value
					// disables it.
					boolean enabled = kotlin.text.StringsKt.equals("on", item.getString("ad"), true);
					this.adSwitchMap.put(redirectType, enabled);
				}
				this.lastVersion = version;
			}

		} catch (Exception exception) {
			// Any parse failure, such as a missing key or bad JSON, empties the cache and resets
			// the version, so the next valid config of version 1 or higher is parsed in full.
			this.adSwitchMap.clear();
			this.lastVersion = 0;
		}
		// Redirect types absent from the map default to enabled, including after a failed parse.
		return this.adSwitchMap.get(greetingItem.redirectType, true);
	}

	@Nullable
	public final String getAdUnitId(@NonNull GreetingViewItem item) {
		return isRedirectEnabled(item) ? this.adManager.getAdUnitId() : null;
	}

	public final void loadAd(@NonNull GreetingViewItem item) {
		if (isRedirectEnabled(item)) {
			this.adManager.addListener(this.adListener);
			this.adManager.loadAd();
		}
	}

	/**
	 * Reuses the failure path, so a timeout runs the failed runnable, clears it and resets the
	 * manager.
	 */
	public final void onProgressTimeout() { this.adListener.onAdFailed("progress bar times up or error"); }

	public final void resetAd() {
		this.adManager.removeListener(this.adListener);
		this.adManager.reset();
	}

	public final void setAdFailedRunnable(@Nullable Runnable runnable) { this.adFailedRunnable = runnable; }

	public final void setAdLoadedRunnable(@Nullable Runnable runnable) { this.adLoadedRunnable = runnable; }

	public final boolean shouldShowAd(@NonNull GreetingViewItem item) {
		return isRedirectEnabled(item) ? this.adManager.shouldShowAd() : false;
	}

	public final boolean isAdLoading(@NonNull GreetingViewItem item) {
		return isRedirectEnabled(item) ? this.adManager.isAdLoading() : false;
	}

	public static final class Companion {
		public Companion() {}

		public Companion(DefaultConstructorMarker marker) { this(); }
	}
}
