/*
 * A launcher list fragment for search results whose item clicks can be passed to an IntentListener
 * instead of the parent's default handling. Instances are built through Builder, which puts the
 * count and preview flag (via WallpaperArgs), an optional Config and a preview GIF count into the
 * fragment arguments. When a listener is set, a click converts the clicked Recommend into a
 * Launcher, builds a detail-screen intent tagged with the Search source, hands it to the listener
 * and then records the click.
 */
package com.ixvonix.lib;

import androidx.annotation.AnyRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.launcher3.search.activities.KikaSearchLauncherDetailActivity;
import com.obtetix.lib.kika.model.Launcher;
import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.ui.fragment.HorizontalLauncherListFragment;

public class HorizontalLauncherSearchFragment extends HorizontalLauncherListFragment {
	public static final String SEARCH_SOURCE = "Search";

	@Nullable
	public IntentListener listener = null;

	public HorizontalLauncherSearchFragment() {}

	public static Bundle createArguments(int count, boolean previewEnabled) {
		return WallpaperArgs.buildArguments(count, previewEnabled);
	}

	public static HorizontalLauncherSearchFragment newInstance() { return new HorizontalLauncherSearchFragment(); }

	/**
	 * Preview stays off; the count reaches the arguments unchanged through Builder.
	 */
	public static HorizontalLauncherSearchFragment newInstanceWithCount(@AnyRes int count) { return newInstanceWithCountAndFlag(count, false); }
	public static HorizontalLauncherSearchFragment newInstanceWithCountAndFlag(@AnyRes int count, boolean previewEnabled) { return (new Builder()).setCount(count).setPreviewEnabled(previewEnabled).build(); }

	public static HorizontalLauncherSearchFragment newInstanceWithConfig(@AnyRes int count, boolean previewEnabled, @NonNull Config config) {
		return (new Builder()).setCount(count).setPreviewEnabled(previewEnabled).setConfig(config).build();
	}

	public static class Builder {
		/**
		 * Starts at Integer.MAX_VALUE, the value build passes on when setCount is not called.
		 */
		public int count = Integer.MAX_VALUE;

		public Config config = null;

		public boolean previewEnabled = false;

		public int previewGifCount = 0;

		public HorizontalLauncherSearchFragment build() {
			HorizontalLauncherSearchFragment horizontalLauncherSearchFragment = new HorizontalLauncherSearchFragment();
			Bundle bundle = HorizontalLauncherSearchFragment.createArguments(this.count, this.previewEnabled);
			// Config is written only when one was set, so fragments built without it get no config
			// entry from this step.
			if (this.config != null)
				HorizontalLauncherListFragment.putConfig(bundle, this.config);
			// Written on every build, so the preview GIF count is 0 unless setPreviewGifCount was
			// called.
			bundle.putInt("KEY_PREVIEW_GIF_COUNT", this.previewGifCount);
			horizontalLauncherSearchFragment.setArguments(bundle);
			return horizontalLauncherSearchFragment;
		}

		public Builder setCount(int count) {
			this.count = count;
			return this;
		}

		public Builder setConfig(Config config) {
			this.config = config;
			return this;
		}

		public Builder setPreviewEnabled(boolean previewEnabled) {
			this.previewEnabled = previewEnabled;
			return this;
		}

		public Builder setPreviewGifCount(int previewGifCount) {
			this.previewGifCount = previewGifCount;
			return this;
		}
	}

	public static interface IntentListener {
		void onIntent(@NonNull Intent intent);
	}

	@Override
	public void onItemClick(View view, Recommend recommend, int position) {
		// Without a listener the parent's click behaviour applies and this method records no click
		// itself.
		if (this.listener == null) {
			super.onItemClick(view, recommend, position);
		} else {
			Intent intent = KikaSearchLauncherDetailActivity.newIntent(view.getContext(),
					toLauncher(recommend), getString(com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R.string.utm_source), "Search");
			intent.setFlags(536870912);
			this.listener.onIntent(intent);
			recordClick(recommend);
		}
	}

	/**
	 * Copies the fields one by one; the Recommend's image becomes the launcher's icon.
	 */
	public Launcher toLauncher(Recommend recommend) {
		Launcher launcher = new Launcher();
		launcher.key = recommend.key;
		launcher.name = recommend.name;
		launcher.description = recommend.description;
		launcher.icon = recommend.image;
		launcher.url = recommend.url;
		launcher.pkgName = recommend.pkgName;
		launcher.imgGif = recommend.imgGif;
		return launcher;
	}

	public void setListener(@Nullable IntentListener listener) { this.listener = listener; }
}
