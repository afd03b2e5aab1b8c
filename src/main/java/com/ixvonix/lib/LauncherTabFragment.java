/*
 * Tab-page fragment for the launcher theme list. The builder stores a campaign reference and a
 * default page in the arguments Bundle. onCreate reads the campaign reference back, and
 * createAdapter passes it to a LauncherTabPagerAdapter. When the fragment stops, each pending
 * bundle in the adapter is turned into a "launcher_card"/"show" tracking event.
 */
package com.ixvonix.lib;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

import java.util.Iterator;
import java.util.List;

public class LauncherTabFragment extends BaseTabPageFragment {
    /**
     * Argument key for the campaign reference; build and readArguments use the same literal
     * string.
     */
    public static final String EXTRA_CAMPAIGN_REF = "extra_campaign_ref";
    public String campaignRef;

    public static class LauncherTabFragmentBuilder {
        public String campaignRef = null;
        /**
         * -1 is written under "extra_default_page" when setDefaultPage is never called.
         */
        public int defaultPage = -1;

        public LauncherTabFragmentBuilder setCampaignRef(String campaignRef) {
            this.campaignRef = campaignRef;
            return this;
        }

        public LauncherTabFragmentBuilder setDefaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /**
         * Every build returns a new fragment. A null campaignRef is still stored under its key, so
         * readArguments later reads it back as null.
         */
        public LauncherTabFragment build() {
            LauncherTabFragment tabsFrag = new LauncherTabFragment();
            Bundle bundle = new Bundle();
            bundle.putString("extra_campaign_ref", this.campaignRef);
            bundle.putInt("extra_default_page", this.defaultPage);
            tabsFrag.setArguments(bundle);
            return tabsFrag;
        }
    }

    @Override
    @LayoutRes
    public int getLayoutRes() {
        return R.layout.fragment_launcher_theme_container;
    }

    @NonNull
    public String getContainerName() {
        return "fragment_launcher_list_container";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // campaignRef must be filled here, because createAdapter copies it into the adapter; an
        // adapter created before this call would receive null.
        readArguments();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Bundles the adapter has queued for reporting. A null or empty list logs nothing.
        List<Bundle> bundles = ((LauncherTabPagerAdapter) this.pagerAdapter).getPendingBundles();
        if (bundles != null && bundles.size() > 0) {
            for (Bundle bundle : bundles) {
                FragmentActivity activity = getActivity();
                if (bundle != null && activity != null) {
                    EventParams.EventParamsBuilder eventParamsBuilder = new EventParams.EventParamsBuilder();
                    Iterator<String> it = bundle.keySet().iterator();
                    while (true) {
                        if (it.hasNext()) {
                            String key = it.next();
                            // An empty key stops reading the rest of that bundle, so later keys in
                            // iteration order are dropped from the event.
                            if (TextUtils.isEmpty(key)) {
                                break;
                            }
                            Object value = bundle.get(key);
                            // Only String values become event parameters; values of any other type
                            // are skipped.
                            if (value instanceof String) {
                                eventParamsBuilder.put(key, (String) value);
                            }
                        } else {
                            break;
                        }
                    }
                    // One event is logged per non-null bundle, and only while the fragment is
                    // still attached to an activity.
                    EventTracker.logEvent(activity, "launcher_card", "show", "", eventParamsBuilder.getBundle());
                }
            }
        }
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // A missing key leaves campaignRef as it was, null on a new fragment.
            if (args.containsKey("extra_campaign_ref")) {
                this.campaignRef = args.getString("extra_campaign_ref");
            }
        }
    }

    @Override
    public BaseTabPagerAdapter createAdapter() {
        // The adapter uses the child fragment manager, so its pages are nested inside this
        // fragment.
        LauncherTabPagerAdapter adapter = new LauncherTabPagerAdapter(getActivity(), getChildFragmentManager());
        adapter.setCampaignRef(this.campaignRef);
        adapter.setListener(getStatsListener());
        return adapter;
    }

    @Override
    public boolean shouldShowAdTag() {
        return true;
    }

    @Override
    public boolean shouldShowDiamond() {
        return true;
    }

    @Override
    public int getTabBackgroundColor() {
        // Uses the one-argument Resources.getColor, which does not apply a theme.
        return getResources().getColor(R.color.theme_tab_bg_color);
    }
}
