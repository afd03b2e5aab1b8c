/*
 * Hosts a WallpaperCategoryFragment for one category under a toolbar titled with the category's
 * name. The factory methods put the category key and a display-formatted title into the intent,
 * and optionally the card width, height and corner radius. onCreate reads these back and passes
 * the key and card values to the fragment.
 */
package com.obtetix.lib.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.CallTrackingActivity;
import com.ixvonix.lib.ThemeNameFormatter;
import com.ixvonix.lib.WallpaperCategoryFragment;

public class KikaWallpaperCategoryDetailActivity extends CallTrackingActivity {
	public static final String EXTRA_CATEGORY_TITLE = "category_title";

	public static final String EXTRA_CATEGORY_KEY = "category_key";
	public static final String EXTRA_CARD_WIDTH = "KEY_CARD_WIDTH";
	public static final String EXTRA_CARD_HEIGHT = "KEY_CARD_HEIGHT";
	public static final String EXTRA_CARD_RADIUS = "KEY_CARD_RADIUS";
	/**
	 * Card size and corner radius from the intent; each is 0 when its extra is absent.
	 */
	public int cardWidth = 0;
	public int cardHeight = 0;
	public int cardRadius = 0;

	public static Intent newIntent(@NonNull Context context, @NonNull String categoryKey, @NonNull String categoryTitle) {
		Intent intent = new Intent(context, KikaWallpaperCategoryDetailActivity.class);
		intent.putExtra(EXTRA_CATEGORY_KEY, categoryKey);
		// The title is formatted once here, so onCreate uses the extra as it is.
		intent.putExtra(EXTRA_CATEGORY_TITLE, ThemeNameFormatter.toDisplayName(categoryTitle));
		return intent;
	}

	public static Intent newIntentWithCard(@NonNull Context context, @NonNull String categoryKey, @NonNull String categoryTitle,
		int cardWidth, int cardHeight, int cardRadius) {
		Intent intent = new Intent(context, KikaWallpaperCategoryDetailActivity.class);
		intent.putExtra(EXTRA_CATEGORY_KEY, categoryKey);
		intent.putExtra(EXTRA_CATEGORY_TITLE, ThemeNameFormatter.toDisplayName(categoryTitle));
		intent.putExtra(EXTRA_CARD_WIDTH, cardWidth);
		intent.putExtra(EXTRA_CARD_HEIGHT, cardHeight);
		intent.putExtra(EXTRA_CARD_RADIUS, cardRadius);
		return intent;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallpaper_category_detail);
		String categoryTitle = null;
		String categoryKey = null;
		Intent intent = getIntent();
		if (intent != null) {
			categoryTitle = getIntent().getStringExtra(EXTRA_CATEGORY_TITLE);
			categoryKey = getIntent().getStringExtra(EXTRA_CATEGORY_KEY);
			cardHeight = intent.getIntExtra(EXTRA_CARD_HEIGHT, 0);
			cardWidth = intent.getIntExtra(EXTRA_CARD_WIDTH, 0);
			cardRadius = intent.getIntExtra(EXTRA_CARD_RADIUS, 0);
		}

		// Without a key there is nothing to load, so the activity closes before the toolbar or
		// fragment is set up. A missing intent also ends here, because the key stays null.
		if (TextUtils.isEmpty(categoryKey)) {
			finish();
			return;
		}

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setTitle(categoryTitle);
		}
		// Uses replace rather than add, so a container that already holds a fragment ends up
		// holding only this one.
		getSupportFragmentManager().beginTransaction()
			.replace(R.id.container, WallpaperCategoryFragment.newInstance(categoryKey, cardWidth, cardHeight, cardRadius))
			.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow closes the page instead of navigating to a parent, and the base
		// handler still runs afterward.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

}
