/*
 * Shows a wallpaper in a ViewPager and applies it as the home or lock screen wallpaper. onCreate
 * takes an index and a list from the intent, picks one entry and binds it; bindContent builds the
 * pager and wires the set-home and set-lock buttons to onDownloadClicked. The download button only
 * reveals those buttons. The set buttons measure the screen and hand the image to WallpaperHelper
 * with a WallpaperTarget, whose WallpaperApplyTask writes the wallpaper on a background thread.
 * currentWallpaper, updated on page changes, is what the apply step and the item getters read.
 */
package com.obtetix.lib.ui;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.ixvonix.lib.AdEventListener;
import com.ixvonix.lib.AppConfig;
import com.ixvonix.lib.AppContextHolder;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.BaseItemDetailActivity;
import com.ixvonix.lib.FeatureFlags;
import com.ixvonix.lib.WallpaperHelper;
import com.ixvonix.lib.WallpaperPagerAdapter;
import com.obtetix.lib.kika.model.KikaWallpaperInfo;
import com.obtetix.lib.kika.model.Recommend;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class KikaWallpaperDetailActivity extends BaseItemDetailActivity<KikaWallpaperInfo>
	implements View.OnClickListener {

	/**
	 * Index used when the requested one is out of range; pickWallpaper also compares the list size
	 * against it to detect an empty list.
	 */
	public static final int DEFAULT_POSITION = 0;
	public ViewPager viewPager;
	public List<KikaWallpaperInfo> wallpapers;
	@Nullable
	public WeakReference<KikaWallpaperInfo> currentWallpaper = null;

	public View setHomeButton;
	public View setLockerButton;

	/**
	 * Views made visible by the download button: the lock button, the separator and the home
	 * button.
	 */
	public View[] hideableViews;
	@NonNull
	public int selectedIndex;

	private void setupPager(@NonNull List<KikaWallpaperInfo> wallpapers, int position) {
		viewPager.setAdapter(new WallpaperPagerAdapter(this, wallpapers));
		viewPager.setCurrentItem(position);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// no-op
			}

			@Override
			public void onPageSelected(int position) {
				// Tracks the selected page in the list passed to setupPager, not in the wallpapers
				// field.
				currentWallpaper = new WeakReference<>(pickWallpaper(wallpapers, position));
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// no-op
			}
		});
	}

	/** Returns the wallpaper at the position, the first one if out of range, or null for an empty list. */
	@Nullable
	private KikaWallpaperInfo pickWallpaper(@NonNull List<KikaWallpaperInfo> wallpapers, int position) {
		if (wallpapers.size() == DEFAULT_POSITION) {
			return null;
		}
		// For example, with three wallpapers position 2 gives the third, while 5 or -1 falls back
		// to the first.
		return (position >= DEFAULT_POSITION && position < wallpapers.size()) ? wallpapers.get(position) : wallpapers.get(
			DEFAULT_POSITION);
	}

	public static Intent newIntent(@NonNull Context context, int selectedIndex,
	                               ArrayList<KikaWallpaperInfo> kikaWallpaperInfoList, String placementId) {
		Intent intent = new Intent(context, KikaWallpaperDetailActivity.class);
		intent.putExtra("key_selected_idx", selectedIndex);
		intent.putExtra("key_source", placementId);
		intent.putParcelableArrayListExtra("key_wallpaper_info_list", kikaWallpaperInfoList);
		return intent;
	}

	@Override
	public void onDownloadClicked(int id) {
		// The lock button also counts as home, so it sets both wallpapers: lock gives
		// homeScreen=true and locker=true, while the home button gives homeScreen=true and
		// locker=false.
		boolean locker = setLockerButton != null && id == setLockerButton.getId();
		boolean homeScreen = (setHomeButton != null && id == setHomeButton.getId()) || locker;

		// The download button applies nothing: it reveals the set buttons, and the base click
		// handling is skipped on this path.
		if (downloadButton != null && id == downloadButton.getId()) {
			if (hideableViews != null) {
				for (View view : hideableViews) {
					if (view != null) {
						view.setVisibility(View.VISIBLE);
					}
				}
			}
		} else if (homeScreen || locker) {
			AppContextHolder.showToast(WallpaperHelper.getApplyingMessage());

			if (currentWallpaper != null) {
				WindowManager wm = (WindowManager) AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
				Point size = new Point();
				size.x = 0;
				size.y = 0;

				if (wm != null) {
					Display display = wm.getDefaultDisplay();

					// On API 17 and above, getRealSize includes the system bar areas; older
					// devices fall back to getSize. Without a WindowManager the size stays 0 by 0.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
						display.getRealSize(size);
					} else {
						display.getSize(size);
					}
				}

				int width = size.x;
				int height = size.y;

				WallpaperHelper.loadWallpaper(AppContextHolder.getContext(), width, height, currentWallpaper.get(), new WallpaperTarget(this, homeScreen, locker));
			} else {
				// With no current wallpaper, the result message for the requested flags is shown,
				// but no wallpaper is set.
				AppContextHolder.showToast(WallpaperHelper.getResultMessage(homeScreen, locker));
			}

			super.onDownloadClicked(id);
		}
	}

	@Override
	public void bindContent(@NonNull KikaWallpaperInfo wallpaperInfo) {
		// The pager gets a one-item list holding only this wallpaper, so it has a single page.
		List<KikaWallpaperInfo> wallpapers = new ArrayList<>();
		wallpapers.add(wallpaperInfo);
		setupPager(wallpapers, DEFAULT_POSITION);
		setHomeButton = findViewById(R.id.set_home_wallpaper);
		if (setHomeButton != null) {
			setHomeButton.setOnClickListener(this);
		}
		setLockerButton = findViewById(R.id.set_home_locker_wallpaper);
		if (setLockerButton != null) {
			setLockerButton.setOnClickListener(this);
		}
		hideableViews = new View[3];
		hideableViews[0] = setLockerButton;
		hideableViews[1] = findViewById(R.id.separator);
		hideableViews[2] = setHomeButton;
	}

	@Override
	public String getCategoryName() {
		return AppConfig.getCategoryName();
	}

	@Override
	public boolean isPreviewEnabled() {
		return false;
	}

	@Override
	public boolean hasDesigner() {
		return false;
	}

	@Override
	@LayoutRes
	public int getLayoutRes() {
		return R.layout.activity_kikawallpaper_item_detail;
	}

	@Override
	@LayoutRes
	public int getAdLayoutRes() {
		return R.layout.activity_kikawallpaper_item_detail_admob;
	}

	@Override
	@Nullable
	public AdEventListener getAdListener() {
		return AppConfig.getAdEventListener();
	}

	@Override
	@Nullable
	public String getItemPackage() {
		Recommend recommend = (currentWallpaper == null) ? null : currentWallpaper.get();
		return (recommend == null) ? null : recommend.key;
	}

	@Override
	@Nullable
	public String getItemId() {
		KikaWallpaperInfo wallpaperInfo = (currentWallpaper == null) ? null : currentWallpaper.get();
		return (wallpaperInfo == null) ? null : wallpaperInfo.getImgUrl();
	}

	@Override
	@NonNull
	public ThemeType getItemType() {
		return ThemeType.WALLPAPER;
	}

	@Override
	public String getPlacementId() {
		return getIntent().getStringExtra("key_source");
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Must be assigned before bindContent, which builds the pager on it.
		viewPager = (ViewPager)findViewById(R.id.view_pager);
		KikaWallpaperInfo wallpaperInfo = null;
		if (intent != null) {
			// The index defaults to 0 when the extra is missing, and pickWallpaper falls back to
			// the first entry for an out-of-range index.
			selectedIndex = intent.getIntExtra("key_selected_idx", 0);
			wallpapers = intent.getParcelableArrayListExtra("key_wallpaper_info_list");
			wallpaperInfo = pickWallpaper(wallpapers, selectedIndex);
		}

		if (wallpaperInfo != null) {
			currentWallpaper = new WeakReference<>(wallpaperInfo);
			bindContent(wallpaperInfo);
		} else {
			// An empty list leaves no wallpaper to show, so the page closes.
			finish();
		}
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
		return FeatureFlags.getValue("kk_comn_emj_detl");
	}

	/**
	 * No server fetch happens here: every wallpaper shown comes from the intent's list.
	 */
	@Override
	public void loadItem(String key) {
	}
}
