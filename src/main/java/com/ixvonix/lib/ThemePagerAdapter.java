package com.ixvonix.lib;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

/**
 * Pages of the "mine" tab: the themes installed on the phone (LocalThemeFragment) and the
 * wallpapers kept on it (LocalWallpaperFragment).
 */
public class ThemePagerAdapter extends BaseTabPagerAdapter {

    public ThemePagerAdapter(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager);
    }

    @Override
    public int getTabTitleRes(int position) {
        return position == 0 ? R.string.theme_center_tab_local_themes : R.string.theme_center_tab_local_wallpapers;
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
        return position == 0 ? new LocalThemeFragment() : new LocalWallpaperFragment();
    }

    @NonNull
    @Override
    public String getTabName(int position) {
        return position == 0 ? "local_themes" : "local_wallpapers";
    }

    @Override
    public void refresh() {
        notifyDataSetChanged();
    }
}
