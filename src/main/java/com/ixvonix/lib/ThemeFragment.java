/*
 * Theme tab-page fragment that supplies a ThemePagerAdapter built on the child fragment manager,
 * along with its tab background colour, layout, container tag and a flag that turns the diamond
 * on.
 */
package com.ixvonix.lib;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

/**
 *
 * 主题fragment
 */
public class ThemeFragment extends BaseTabPageFragment {

    /**
     * 创建FragmentAdapter
     */
    @Override
    public BaseTabPagerAdapter createAdapter() {
        // The child fragment manager keeps the pages nested inside this fragment rather than the
        // activity.
        return new ThemePagerAdapter(getActivity(), getChildFragmentManager());
    }

    /**
     * 获取TabLayout背景颜色
     */
    @Override
    public int getTabBackgroundColor() {
        // Resources.getColor(int) resolves the colour without applying a theme.
        return getResources().getColor(R.color.mine_tab_bg_color);
    }

    @Override
    public boolean shouldShowDiamond() {
        return true;
    }

    /**
     * 获取当前Fragment的FragmentTAG
     */
    @NonNull
    public String getContainerTag() {
        return "fragment_local_theme_list_container";
    }

    /**
     * 获取布局文件
     */
    @Override
    public @LayoutRes
    int getLayoutRes() {
        return R.layout.fragment_launcher_theme_container;
    }
}
