package com.ixvonix.lib;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

/** Pages of the "mine" tab: the themes installed on the phone (LocalThemeFragment). */
public class ThemePagerAdapter extends BaseTabPagerAdapter {

    public ThemePagerAdapter(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager);
    }

    @Override
    public int getTabTitleRes(int position) {
        return R.string.theme_center_tab_local_themes;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(getTabTitleRes(position));
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Fragment getItem(int position) {
        return new LocalThemeFragment();
    }

    @NonNull
    @Override
    public String getTabName(int position) {
        return "local_themes";
    }

    @Override
    public void refresh() {
        notifyDataSetChanged();
    }
}
