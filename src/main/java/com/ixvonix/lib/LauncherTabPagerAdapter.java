package com.ixvonix.lib;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the store tab: the theme categories served by the store (CategoryFragment2). Picking a
 * category is kept as a pending "launcher_card" bundle that LauncherTabFragment reports on stop.
 */
public class LauncherTabPagerAdapter extends BaseTabPagerAdapter {
    @Nullable
    private String campaignRef;
    private final List<Bundle> pendingBundles = new ArrayList<>();

    public LauncherTabPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager);
    }

    public void setCampaignRef(@Nullable String campaignRef) {
        this.campaignRef = campaignRef;
    }

    /** The bundles recorded since the last call; the list is handed over and emptied. */
    @NonNull
    public synchronized List<Bundle> getPendingBundles() {
        List<Bundle> bundles = new ArrayList<>(pendingBundles);
        pendingBundles.clear();
        return bundles;
    }

    private synchronized void addPendingBundle(@Nullable String name) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        if (campaignRef != null) {
            bundle.putString("campaign_ref", campaignRef);
        }
        pendingBundles.add(bundle);
    }

    @Override
    public int getTabTitleRes(int position) {
        return R.string.theme_center_tab_categories;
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
        CategoryFragment2 fragment = CategoryFragment2.newInstance(0, 0, 0, 0, 0);
        fragment.setListener(new CategoryFragment2.CategoryTitleListener() {
            @Override
            public void onItemSelected(@Nullable String name) {
                addPendingBundle(name);
            }
        });
        return fragment;
    }

    @NonNull
    @Override
    public String getTabName(int position) {
        return "categories";
    }

    @Override
    public void refresh() {
        notifyDataSetChanged();
    }
}
