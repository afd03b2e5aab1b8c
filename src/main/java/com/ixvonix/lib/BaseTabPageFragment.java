/*
 * Base fragment for a tabbed page: subclasses supply the layout and pager adapter, and
 * onCreateView inflates it, registers visibilityMonitor and links a ViewPager to a TabLayout with
 * custom tab views. Selecting a tab toggles its indicator and logs a show event. Changing the page
 * writes the current tab name and subtitle into the StatisticData of a weakly held TabCallback. An
 * optional remove-ads entry, the diamond, plays a frame animation from delayed messages on
 * DiamondFrameHandler, and onPause cancels it. onViewCreated then jumps to the page named by the
 * extra_default_page argument.
 */
package com.ixvonix.lib;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.settings.RemoveAdsActivity;
import com.android.launcher3.themes.widget.ThemeTabLayout;
import com.android.launcher3.utils.statistic_data.StatisticData;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;

public abstract class BaseTabPageFragment extends BaseFragment {

    public static final String INTENT_FROM_KEY = "intent_from";
    public static final String DEFAULT_PAGE_KEY = "extra_default_page";
    /**
     * Message code for one animation frame; arg1 carries the drawable id to show.
     */
    public static final int MSG_DIAMOND_FRAME = 1006;
    /**
     * Mutable statics shared by every instance: 3 cycles of 5 frames at 150 ms put the last cycle
     * frame at 14 * 150 = 2100 ms and the closing diamond4 frame at 2250 ms.
     */
    public static int repeatCount = 3;
    public static int frameDelayMs = 150;
    @Nullable
    public String sourceFrom;
    public ViewPager contentPager;
    public TabLayout tabLayout;
    public BaseTabPagerAdapter pagerAdapter;
    public View diamondView;
    /**
     * Held weakly so this fragment does not keep the listener alive; getStatsListener returns null
     * once it is collected.
     */
    @Nullable
    public WeakReference<TabCallback> statsListener = null;
    /**
     * Stays null unless the diamond animation starts, which is why stopDiamondAnimation checks it.
     */
    public Handler handler;

    /**
     * DiamondFrameHandler, a static nested class, routes each frame through this to
     * setDiamondFrame.
     */
    public static void applyDiamondFrame(BaseTabPageFragment owner, int frameResId) {
        owner.setDiamondFrame(frameResId);
    }

    @LayoutRes
    public abstract int getLayoutRes();

    public abstract BaseTabPagerAdapter createAdapter();

    public int getTabBackgroundColor() {
        return Color.WHITE;
    }

    public boolean shouldShowDiamond() {
        return false;
    }

    public boolean shouldShowAdTag() {
        return false;
    }

    /**
     * False before setupViews has found the tab layout.
     */
    private boolean hasSingleTab() {
        return tabLayout != null && tabLayout.getTabCount() == 1;
    }

    /**
     * Removes every pending frame and leaves the diamond4 frame showing, the same frame a finished
     * animation ends on.
     */
    private void stopDiamondAnimation() {
        if (handler != null) handler.removeMessages(MSG_DIAMOND_FRAME);
        if (diamondView != null) diamondView.setBackgroundResource(R.drawable.diamond4);
    }

    public void releasePages() {
        if (pagerAdapter != null) {
            pagerAdapter.refresh();
        }
    }

    /**
     * Calls updateStatistics itself so the stats match the position even when no page-selected
     * event follows, as when the page is already current.
     */
    public void setCurrentPage(int position) {
        if (contentPager != null) {
            contentPager.setCurrentItem(position);
            updateStatistics();
        }
    }

    public void setStatsListener(TabCallback statsListener) {
        this.statsListener = new WeakReference<>(statsListener);
    }

    public void applyDefaultPage() {
        Bundle arguments = getArguments();
        // Without the key the page chosen in setupViews stays.
        if (arguments != null && arguments.containsKey(DEFAULT_PAGE_KEY)) {
            setCurrentPage(arguments.getInt(DEFAULT_PAGE_KEY));
        }
    }

    /**
     * Returns silently if the listener, its StatisticData, the adapter or the pager is missing;
     * otherwise for item 2 it stores getTabName(2) and getTabSubtitle(2).
     */
    public void updateStatistics() {
        TabCallback statsListener = getStatsListener();
        if (statsListener == null) return;
        StatisticData statisticData = statsListener.getStatisticData();
        if (statisticData == null) return;
        if (pagerAdapter == null) return;
        if (contentPager == null) return;
        int currentItem = contentPager.getCurrentItem();
        statisticData.tab = pagerAdapter.getTabName(currentItem);
        statisticData.templateKey = pagerAdapter.getTabSubtitle(currentItem);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutRes(), container, false);
        // Registered before setupViews finds diamondView, so visibilityMonitor checks it for null.
        AdVisibilityManager.getInstance().registerAdVisibilityMonitor(visibilityMonitor);
        setupViews(root);
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        stopDiamondAnimation();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after setupViews selected the first tab, so a default page overrides that choice.
        applyDefaultPage();
    }

    private void setupViews(@Nullable View root) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            sourceFrom = arguments.getString(INTENT_FROM_KEY);
        }
        // The layout must contain content_pager and tab_layout; otherwise the calls below throw
        // NullPointerException.
        contentPager = root.findViewById(R.id.content_pager);
        tabLayout = root.findViewById(R.id.tab_layout);
        tabLayout.setBackgroundColor(getTabBackgroundColor());
        // setupWithViewPager watches for adapter changes, so setting the adapter below fills the
        // tabs that tabCount reads.
        tabLayout.setupWithViewPager(contentPager);
        pagerAdapter = createAdapter();
        contentPager.setAdapter(pagerAdapter);
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                updateStatistics();
            }

            public void onPageScrollStateChanged(int state) {
            }
        });

        int tabCount = tabLayout.getTabCount();
        boolean singleTab = hasSingleTab();
        // A plain TabLayout counts as centred, so it always scrolls; only a ThemeTabLayout that is
        // not centred with several tabs gets fixed mode.
        boolean isCenterTabs = true;
        if (tabLayout instanceof ThemeTabLayout) {
            isCenterTabs = ((ThemeTabLayout) tabLayout).isCenterTabs();
        }
        if (singleTab || isCenterTabs) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) continue;
            View customView = pagerAdapter.createTabView(i);
            if (singleTab && customView != null) {
                View indicator = findTabIndicator(tab);
                if (indicator != null) {
                    indicator.setVisibility(View.GONE);
                }
            }
            tab.setCustomView(customView);
            if (isCenterTabs && tabLayout instanceof ThemeTabLayout) {
                int tabAlignLeftMaxCount = ((ThemeTabLayout) (tabLayout)).getTabAlignLeftMaxCount();
                // The unit is dp. Width is screenWidthDp / max count using integer division: 360 / 4
                // = 90 dp, or 270 px at density 3. A max count of 0 throws ArithmeticException.
                // customView must be non-null here, and its parent must sit in a LinearLayout.
                float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getResources().getConfiguration().screenWidthDp / tabAlignLeftMaxCount, getResources().getDisplayMetrics());
                ((LinearLayout.LayoutParams) ((View) customView.getParent()).getLayoutParams()).width = (int) width;
            }

        }

        // Shown or hidden per shouldShowAdTag; a layout without R.id.ad_tag is left alone.
        View adTag = findAdTag(root);
        if (adTag != null) {
            if (shouldShowAdTag()) {
                adTag.setVisibility(View.VISIBLE);
            } else {
                adTag.setVisibility(View.GONE);
            }
        }

        // Called for its side effect of storing the remove-ads view in diamondView.
        findRemoveAdEntry(root);
        if (diamondView != null) {
            // Animates only when the subclass opts in and AdVisibilityManager reports visible
            // content; otherwise the entry is hidden.
            if (shouldShowDiamond() && AdVisibilityManager.getInstance().hasVisibleContent()) {
                int[] framesOrder = new int[]{
                        R.drawable.diamond1,
                        R.drawable.diamond2,
                        R.drawable.diamond3,
                        R.drawable.diamond4,
                        R.drawable.diamond5
                };
                // Ends up holding the delay of the last cycle frame so the closing frame can be
                // placed one step after it.
                long elapsed = 0;
                handler = new DiamondFrameHandler(this);
                diamondView.setVisibility(View.VISIBLE);
                for (int i = 0; i < repeatCount; i++) {
                    for (int frame = 0; frame < framesOrder.length; frame++) {
                        // Frame index across all cycles times the delay: cycle 1, frame 2 gives (5
                        // + 2) * 150 = 1050 ms.
                        elapsed = (i * framesOrder.length + frame) * ((long) frameDelayMs);
                        Message frameMessage = handler.obtainMessage(MSG_DIAMOND_FRAME, framesOrder[frame], 0);
                        handler.sendMessageDelayed(frameMessage, elapsed);
                    }
                }
                Message lastMsg = handler.obtainMessage(MSG_DIAMOND_FRAME, R.drawable.diamond4, 0);
                handler.sendMessageDelayed(lastMsg, elapsed + ((long) frameDelayMs));
            } else {
                diamondView.setVisibility(View.GONE);
            }

            // The click listener is set whether or not the entry is shown; getActivity is null
            // once the fragment is detached.
            diamondView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() != null) {
                        getActivity().startActivity(RemoveAdsActivity.createStartIntent(getActivity(), "from_theme_store"));
                    }
                }
            });
        }

        // Added before select() so selecting the first tab reaches this listener: onTabSelected
        // when the selection changes, onTabReselected when it was already selected.
        tabLayout.addOnTabSelectedListener(getTabSelectedListener());
        if (tabLayout.getTabCount() > 0) {
            TabLayout.Tab firstTab = tabLayout.getTabAt(0);
            if (firstTab != null) {
                firstTab.select();
                // Logs the opening show event with the first tab's name, the entry source and
                // whether the diamond is shown.
                EventParams.EventParamsBuilder params = new EventParams.EventParamsBuilder();
                params.put("name", getPageName(0));
                params.put("from", sourceFrom);
                params.put("diamond", (shouldShowDiamond() && AdVisibilityManager.getInstance().hasVisibleContent()) ? "show" : "hide");
                EventTracker.logEvent(LauncherApplication.getInstance(), getPageName(), "", "show", params.getBundle());
            }
        }
    }

    public void updateTabIndicator(@Nullable TabLayout.Tab tab, boolean selected) {
        View indicator = findTabIndicator(tab);
        if (indicator != null) {
            // The indicator is visible only on a selected tab, and never when there is just one
            // tab.
            indicator.setVisibility((hasSingleTab() || !selected) ? View.GONE : View.VISIBLE);
        }
    }

    private void updateTabTextSize(TabLayout.Tab tab, boolean selected) {
        View tabView;
        tabView = tab.getCustomView();
        if (tabView != null) {
            TextView textView = tabView.findViewById(R.id.tab_layout_text);
            if (textView != null) {
                // getDimension returns pixels, so the size is set in px to avoid scaling it a
                // second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        selected ? getResources().getDimension(R.dimen.tab_layout_text_size_selected) : getResources().getDimension(R.dimen.tab_layout_text_size));
            }
        }
    }

    @Nullable
    public TabCallback getStatsListener() {
        return statsListener == null ? null : statsListener.get();
    }

    @Nullable
    private View findTabIndicator(@Nullable TabLayout.Tab tab) {
        View tabView;
        tabView = tab.getCustomView();
        if (tabView == null) return null;
        return tabView.findViewById(R.id.tab_layout_indicator);
    }

    @Nullable
    private View findAdTag(@Nullable View root) {
        if (root == null) return null;
        return root.findViewById(R.id.ad_tag);
    }

    @Nullable
    private View findRemoveAdEntry(@Nullable View root) {
        if (root == null) return null;
        diamondView = root.findViewById(R.id.remove_ad_entry);
        return diamondView;
    }

    /**
     * Holds the fragment weakly so queued frames do not keep it alive; frames arriving after it is
     * collected are dropped.
     */
    public static class DiamondFrameHandler extends Handler {

        public WeakReference<BaseTabPageFragment> ownerRef;

        public DiamondFrameHandler(@NonNull BaseTabPageFragment owner) {
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseTabPageFragment owner;
            switch (msg.what) {
                case MSG_DIAMOND_FRAME:
                    if (ownerRef != null && (owner = ownerRef.get()) != null) {
                        int frameResId = msg.arg1;
                        // A message without a drawable id has arg1 0 and is ignored.
                        if (frameResId > 0) {
                            applyDiamondFrame(owner, frameResId);
                        }
                    }
                    break;
            }
        }
    }

    public final TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        public void onTabReselected(TabLayout.Tab tab) {
            updateTabIndicator(tab, true);
        }

        public void onTabSelected(TabLayout.Tab tab) {
            updateTabIndicator(tab, true);
            EventParams.EventParamsBuilder params = new EventParams.EventParamsBuilder();
            params.put("name", getPageName(tab.getPosition()));
            params.put("from", sourceFrom);
            params.put("diamond", (shouldShowDiamond() && AdVisibilityManager.getInstance().hasVisibleContent()) ? "show" : "hide");
            EventTracker.logEvent(LauncherApplication.getInstance(), getPageName(), "", "show", params.getBundle());
        }

        public void onTabUnselected(TabLayout.Tab tab) {
            updateTabIndicator(tab, false);
        }
    };

    public TabLayout.OnTabSelectedListener getTabSelectedListener() {
        return this.tabSelectedListener;
    }

    private void setDiamondFrame(@DrawableRes int frameResId) {
        if (diamondView != null) diamondView.setBackgroundResource(frameResId);
    }

    /**
     * Only toggles visibility when the subclass shows the diamond and the view exists; it does not
     * restart the animation.
     */
    public AdVisibilityManager.Listener visibilityMonitor = new AdVisibilityManager.Listener() {
        @Override
        public void onVisibilityChanged(boolean show) {
            if (shouldShowDiamond() && getDiamondView(BaseTabPageFragment.this) != null) {
                if (show)
                    getDiamondView(BaseTabPageFragment.this).setVisibility(View.VISIBLE);
                else
                    getDiamondView(BaseTabPageFragment.this).setVisibility(View.GONE);
            }
        }
    };

    @NonNull
    public String getPageName(int tabIndex) {
        // Falls back to "unknown" before the adapter is created.
        return pagerAdapter == null ? "unknown" : pagerAdapter.getTabName(tabIndex);
    }

    public int getCurrentPage() {
        // -1 before setupViews has found the pager.
        return contentPager != null ? contentPager.getCurrentItem() : -1;
    }

    public static View getDiamondView(BaseTabPageFragment owner) {
        return owner.diamondView;
    }
}
