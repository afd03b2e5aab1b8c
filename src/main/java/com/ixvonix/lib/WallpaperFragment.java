package com.ixvonix.lib;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

/**
 * The theme center's wallpaper tab: a tabbed page whose pages list the store's wallpaper
 * categories (WallpaperCategoryFragment; a category opens KikaWallpaperCategoryDetailActivity) and
 * its 3D wallpapers (DisplacementWallpaperFragment).
 */
public class WallpaperFragment extends BaseTabPageFragment {

    @Override
    @LayoutRes
    public int getLayoutRes() {
        return R.layout.fragment_launcher_theme_container;
    }

    @Override
    public BaseTabPagerAdapter createAdapter() {
        return new WallpaperTabPagerAdapter(getActivity(), getChildFragmentManager());
    }

    @Override
    public int getTabBackgroundColor() {
        return getResources().getColor(R.color.wallpaper_tab_bg_color);
    }

    /** Two pages: the wallpaper categories, then the 3D wallpapers (sub page 1). */
    public static class WallpaperTabPagerAdapter extends BaseTabPagerAdapter {

        public WallpaperTabPagerAdapter(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager);
        }

        @Override
        public int getTabTitleRes(int position) {
            return position == 0 ? R.string.theme_center_tab_wallpaper_categories : R.string.theme_center_tab_wallpaper_3d;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return context.getString(getTabTitleRes(position));
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? WallpaperCategoryFragment.newInstance() : new DisplacementWallpaperFragment();
        }

        @NonNull
        @Override
        public String getTabName(int position) {
            return position == 0 ? "wallpaper_categories" : "wallpaper_3d";
        }

        @Override
        public void refresh() {
            notifyDataSetChanged();
        }
    }
}
