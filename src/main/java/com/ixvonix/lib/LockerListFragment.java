/*
 * Tab page fragment for the locker list. It configures its base class with a locker pager adapter
 * on the child fragment manager, a locker tab background color, the launcher theme container
 * layout and a fixed fragment key, and it shows both the diamond and the ad tag.
 */
package com.ixvonix.lib;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

public class LockerListFragment extends BaseTabPageFragment {

    @Override
    public BaseTabPagerAdapter createAdapter() {
        // Uses the child fragment manager so the pager's pages are nested inside this fragment.
        return new LockerPagerAdapter(getActivity(), getChildFragmentManager());
    }

    @Override
    public int getTabBackgroundColor() {
        return getResources().getColor(R.color.locker_tab_bg_color);
    }

    @Override
    public boolean shouldShowDiamond() {
        return true;
    }

    @Override
    public boolean shouldShowAdTag() {
        return true;
    }

    @NonNull
    public String getFragmentKey() {
        return "fragment_locker_list_container";
    }

    @LayoutRes
    @Override
    public int getLayoutRes() {
        return R.layout.fragment_launcher_theme_container;
    }
}
