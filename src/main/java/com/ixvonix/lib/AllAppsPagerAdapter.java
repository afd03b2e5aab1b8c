/*
 * Splits an app list into ViewPager pages, each a grid RecyclerView with its own AppsList and
 * AllAppsGridAdapter. bindApps cuts the list into slices: several fixed-size pages in horizontal
 * mode, or one page with everything in vertical mode. It drops surplus pages, fills each remaining
 * page through getOrCreatePage, and then notifies. Pages are built lazily, cached in pages by
 * position, and handed to the pager by instantiateItem. One internal DataSetObserver relays every
 * notifyDataSetChanged to the registered DataChangeListeners. Scrolling on any page is reported to
 * the single PageScrollListener.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.android.launcher3.AppInfo;
import com.android.launcher3.Launcher;
import com.android.launcher3.allapps.AllAppsGridAdapter;
import com.android.launcher3.allapps.AllAppsRecyclerView;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the pages list and one AllAppsController; only the first page is wired to that controller
 * for recent apps.
 */
public class AllAppsPagerAdapter extends PagerAdapter {

    public static final String TAG = "e20";
    /**
     * Starting orientation; the constructors refresh the controller with it because orientation
     * still holds this value when they run.
     */
    public static final AllAppsLayout.Orientation DEFAULT_ORIENTATION = AllAppsLayout.Orientation.HORIZONTAL;
    public final AppsModel appsModel;
    @NonNull
    public final Launcher launcher;
    public final View.OnTouchListener touchListener;
    public final View.OnClickListener clickListener;
    public final View.OnLongClickListener longClickListener;
    public final int cellWidth;
    public final int cellHeight;
    public final ThemeProvider themeProvider;
    /**
     * Replaced in both constructors. Together with appsPerRow it sets a horizontal page's
     * capacity, for example 4 columns times 5 rows gives 20 apps.
     */
    public int maxRowCount = 5;
    public int appsPerRow = 4;
    /**
     * Only passed to each page's grid spec; page slicing in bindApps uses maxRowCount instead.
     */
    public int rowCount = 4;
    public AllAppsLayout.Orientation orientation = DEFAULT_ORIENTATION;
    public DeviceProfile deviceProfile = null;
    public Rect contentBounds = new Rect();

    @NonNull
    public final List<DataChangeListener> dataChangeListeners = new ArrayList<>();
    @NonNull
    public final List<Page> pages = new ArrayList<>();
    @Nullable
    public DataSetObserver dataSetObserver = null;
    /**
     * Created in each constructor and shared with the first page's grid adapter, which shows
     * recent apps from it.
     */
    @NonNull
    public AllAppsController appsController = null;
    public AppsGridSpec.Listener columnsListener;
    public PageScrollListener scrollListener;
    /**
     * Applied to every grid adapter built later and pushed to existing pages by setTextVisible.
     */
    public boolean textVisible = false;

    /**
     * Reads the row limit from resources. The controller is set up with the listeners before its
     * first refresh, and the relaying observer is installed last.
     */
    public AllAppsPagerAdapter(@NonNull Context context, @NonNull AppsModel appsModel, @NonNull Launcher launcher, @NonNull View.OnTouchListener touchListener, @NonNull View.OnClickListener clickListener, @NonNull View.OnLongClickListener longClickListener, int cellWidth, int cellHeight, ThemeProvider themeProvider) {
        this.maxRowCount = context.getResources().getInteger(R.integer.horizontal_all_apps_max_row_count);
        this.appsModel = appsModel;
        this.launcher = launcher;
        this.touchListener = touchListener;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.themeProvider = themeProvider;
        this.appsController = new AllAppsController(this.launcher);
        this.appsController.setup(this.launcher, touchListener, clickListener, longClickListener);
        this.appsController.refresh(shouldShowRecent(), orientation);
        registerDefaultObserver();
    }

    /**
     * Same as the resource-based constructor but with an explicit row limit; copy uses this one.
     */
    public AllAppsPagerAdapter(int maxRowCount, @NonNull AppsModel appsModel, @NonNull Launcher launcher, @NonNull View.OnTouchListener touchListener, @NonNull View.OnClickListener clickListener, @NonNull View.OnLongClickListener longClickListener, int cellWidth, int cellHeight, ThemeProvider themeProvider) {
        this.maxRowCount = maxRowCount;
        this.appsModel = appsModel;
        this.launcher = launcher;
        this.touchListener = touchListener;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.themeProvider = themeProvider;
        this.appsController = new AllAppsController(this.launcher);
        this.appsController.setup(this.launcher, touchListener, clickListener, longClickListener);
        this.appsController.refresh(shouldShowRecent(), orientation);
        registerDefaultObserver();
    }

    @NonNull
    public final AllAppsPagerAdapter copy() {
        AllAppsPagerAdapter adapter = new AllAppsPagerAdapter(maxRowCount, appsModel, launcher, touchListener, clickListener, longClickListener, cellWidth, cellHeight, themeProvider);
        adapter.orientation = orientation;
        adapter.contentBounds = contentBounds;
        adapter.appsPerRow = appsPerRow;
        adapter.deviceProfile = deviceProfile;
        adapter.rowCount = rowCount;
        adapter.columnsListener = columnsListener;
        adapter.scrollListener = scrollListener;
        adapter.textVisible = textVisible;
        return adapter;
    }

    /**
     * Uses page 0. If that page is not cached yet, a throwaway page is built without saving it, so
     * this works before any bind.
     */
    public int getScrollbarWidth(@NonNull Context context) {
        return Page.getRecyclerView(getOrCreatePage(context, 0, false)).getMaxScrollbarWidth();
    }

    /**
     * Horizontal capacity is appsPerRow * maxRowCount, for example 4 * 5 = 20. Vertical returns
     * the whole list size so one page holds everything.
     */
    private int getAppsPerPage(@NonNull List<AppInfo> list, @NonNull AllAppsLayout.Orientation orientation) {
        return orientation == AllAppsLayout.Orientation.HORIZONTAL ? (appsPerRow * maxRowCount) : list.size();
    }

    private int getPageCount(int appsCount, int appsPerPage, @NonNull AllAppsLayout.Orientation orientation) {
        if (orientation == AllAppsLayout.Orientation.HORIZONTAL) {
            return appsCount / appsPerPage + (appsCount % appsPerPage == 0 ? 0 : 1);
        }
        return 1;
    }

    private boolean shouldShowRecent() {
        return true;
    }

    /**
     * A null list, or one without apps, gives zero slices, so every existing page is dropped. Apps
     * are copied first so slicing works on a fixed snapshot.
     */
    public void bindApps(@NonNull Context context, @Nullable AppsList appsList) {
        int appsCount = (appsList == null || appsList.getApps() == null) ? 0 : appsList.getApps().size();
        List<List<AppInfo>> pagesList = new ArrayList<>();
        if (appsCount > 0) {
            List<AppInfo> appsCopy = new ArrayList<>(appsList.getApps());
            int pageSize = getAppsPerPage(appsCopy, orientation);
            int pageNum = 0;
            int start = 0;
            // Each pass takes the next slice from start and stops when a slice comes back empty.
            // With 4 columns, 5 rows and 1 recent row, 45 apps split into 12, 20 and 13, which
            // makes three pages. Vertical mode gets all apps on the first pass and an empty slice
            // on the second. If the first page's held-back rows use up maxRowCount, the first
            // slice is empty and no pages are made.
            while (true) {
                int end = pageNum + 1;
                List<AppInfo> pageApps = getPageApps(appsCopy, pageNum, start, pageSize);
                if (pageApps.isEmpty()) {
                    break;
                }
                start += pageApps.size();
                pagesList.add(pageApps);
                pageNum = end;
            }
        }
        // Trims pages from the end until their count matches the slices. Each dropped page has its
        // apps removed and its scroll listeners cleared. Its view is not detached here:
        // getItemPosition no longer finds it, so the pager removes it after notifyDataSetChanged.
        while (pagesList.size() < pages.size()) {
            Page page = pages.remove(pages.size() - 1);
            if (page == null) {
                continue;
            }
            if (Page.getAppsData(page) != null && Page.getAppsData(page).getApps() != null && Page.getAppsData(page).getApps().size() > 0) {
                Page.getAppsData(page).removeApps(Page.getAppsData(page).getApps());
            }
            if (Page.getAdapter(page) != null) {
                Page.getAdapter(page).notifyDataSetChanged();
            }
            if (Page.getRecyclerView(page) != null) {
                Page.getRecyclerView(page).clearOnScrollListeners();
            }
        }
        // Pages were trimmed to at most the slice count and i rises from 0, so each index is
        // either cached or equal to pages.size(). That keeps the insert in getOrCreatePage within
        // bounds.
        for (int i = 0; i < pagesList.size(); i++) {
            Page page = getOrCreatePage(context, i, true);
            List<AppInfo> pageApps = pagesList.get(i);
            if (pageApps != null && pageApps.size() > 0) {
                if (Page.getAppsData(page) != null && Page.getAppsData(page).getApps() != null) {
                    // Old apps are cleared first so a reused page shows only its new slice.
                    Page.getAppsData(page).removeApps(Page.getAppsData(page).getApps());
                }
                Page.getAppsData(page).addApps(pageApps);
                Page.getAdapter(page).setOrientation(orientation);
                if (orientation == AllAppsLayout.Orientation.HORIZONTAL) {
                    Page.getRecyclerView(page).setVerticalScrollBarEnabled(false);
                } else {
                    Page.getRecyclerView(page).setVerticalScrollBarEnabled(true);
                }
                // Only the first page carries recent apps; its RecyclerView is told whether the
                // controller currently has any.
                if (i == 0) {
                    int count = appsController.getRecentAppsCount();
                    Page.getRecyclerView(page).setHasRecentApps(count != 0);
                }
                Page.getRecyclerView(page).onSearchResultsChanged();
                Page.getAdapter(page).notifyDataSetChanged();
                // Padding is applied again because orientation may have changed since the page was
                // built.
                updatePadding(context, page);
            }
            // Set on every page, so a page that used to be last has its flag cleared.
            Page.getAppsData(page).setLastPage(i == pagesList.size() - 1);
        }
        // Lets the pager re-query positions; the internal observer also relays this to every
        // DataChangeListener.
        notifyDataSetChanged();
    }

    /**
     * The controller is refreshed with apps before paging because bindApps reads its recent row
     * count and recent app count. appsList is what gets paged.
     */
    public void refreshApps(@NonNull Context context, @NonNull AppsList appsList, @NonNull List<AppInfo> apps) {
        AllAppsController appsController = this.appsController;
        if (appsController != null) {
            appsController.refreshWithApps(shouldShowRecent(), orientation, apps);
            bindApps(context, appsList);
        }
    }

    @NonNull
    private List<AppInfo> getPageApps(@Nullable List<AppInfo> list, int pageNum, int start, int pageSize) {
        List<AppInfo> pageApps = new ArrayList<>();
        if (list != null && list.size() != 0) {
            int from = clampIndex(start, list);
            int to;
            if (orientation == AllAppsLayout.Orientation.HORIZONTAL && pageNum == 0) {
                // The first horizontal page leaves rows free for the recent apps.
                int recentRows = AllAppsController.getRecentRowCount(appsController);
                // One row is always held back, plus one row per recent row. For example, 4
                // columns, maxRowCount 5 and 2 recent rows give 4 * (5 - 3) = 8 apps; with no
                // recent rows it is 4 * 4 = 16.
                pageSize = appsPerRow * (maxRowCount - (recentRows > 0 ? 1 + recentRows : 1));
                to = pageSize + from;
            } else if (orientation != AllAppsLayout.Orientation.HORIZONTAL) {
                to = from + list.size();
            } else {
                to = pageSize + from;
            }
            int end = clampIndex(to, list);
            int size = list.size();
            for (; from < end; from++) {
                if (from >= 0 && from < size) {
                    pageApps.add(list.get(from));
                }
            }
        }
        return pageApps;
    }

    @NonNull
    private Page getOrCreatePage(@NonNull Context context, int index, boolean savePage) {
        Page page = (pages.size() == 0 || index >= pages.size()) ? null : pages.get(index);
        if (page != null) {
            return page;
        }
        page = new Page();
        AppsList appsList = new AppsList(context);
        AllAppsGridAdapter allAppsGridAdapter = new AllAppsGridAdapter(launcher, appsList, touchListener, clickListener, longClickListener);
        allAppsGridAdapter.setOrientation(orientation);
        allAppsGridAdapter.setPageIndex(index);
        appsList.setAdapter(allAppsGridAdapter);
        appsList.setGridSpec(appsPerRow, rowCount, columnsListener);
        allAppsGridAdapter.setNumAppsPerRow(appsPerRow);
        allAppsGridAdapter.setMaxRows(maxRowCount);
        allAppsGridAdapter.setTextVisible(textVisible);
        Page.setAdapter(page, allAppsGridAdapter);
        Page.setAppsData(page, appsList);

        Page.setContainer(page, createPageView(context, allAppsGridAdapter, appsList, cellWidth, cellHeight, index, savePage));
        Page.setRecyclerView(page, findAppsRecyclerView(Page.getContainer(page)));
        // Reads the current scrollListener on each event, so setScrollListener also affects pages
        // that already exist.
        Page.getRecyclerView(page).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (AllAppsPagerAdapter.getScrollListener(AllAppsPagerAdapter.this) != null) {
                    AllAppsPagerAdapter.getScrollListener(AllAppsPagerAdapter.this).onScrollStateChanged2(newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (AllAppsPagerAdapter.getScrollListener(AllAppsPagerAdapter.this) != null && recyclerView != null) {
                    boolean isScroll = false;
                    int scrollDistance = 0;
                    // When the adapter has a footer taller than the scroll range left below the
                    // viewport, the overlap is reported as a negative distance. Otherwise the
                    // distance is 0 and the flag is false.
                    int footerHeight = allAppsGridAdapter.getFooterHeight();
                    if (allAppsGridAdapter.hasFooter() && footerHeight > 0) {
                        int offset = recyclerView.computeVerticalScrollOffset();
                        int extent = recyclerView.computeVerticalScrollExtent();
                        // This is the scroll range still below the viewport. Example: range 2000,
                        // offset 1500, extent 400 leaves 100; a footer height of 150 reports
                        // isScroll with a distance of -50.
                        int remaining = recyclerView.computeVerticalScrollRange() - (offset + extent);
                        if (footerHeight > remaining) {
                            isScroll = true;
                            scrollDistance = remaining - footerHeight;
                        }
                    }
                    // Sent with a fixed type value of 7 on every scroll event.
                    AllAppsPagerAdapter.getScrollListener(AllAppsPagerAdapter.this).onScrolled2(7, scrollDistance, isScroll);
                }
            }
        });
        updatePadding(context, page);
        // The layout's title view, if present, is hidden on every new page.
        TextView textView = findTitleView(Page.getContainer(page));
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
        if (savePage) {
            pages.add(index, page);
        }
        return page;
    }

    public static List<DataChangeListener> getDataChangeListeners(AllAppsPagerAdapter allAppsPagerAdapter) {
        return allAppsPagerAdapter.dataChangeListeners;
    }

    public static PageScrollListener getScrollListener(AllAppsPagerAdapter allAppsPagerAdapter) {
        return allAppsPagerAdapter.scrollListener;
    }

    /**
     * Passes null because the overriding registerDataSetObserver ignores its argument.
     */
    private void registerDefaultObserver() {
        registerDataSetObserver(null);
    }

    /**
     * The first page gets the controller and recent apps enabled; later pages get neither. The
     * grid adapter supplies the layout manager and item decoration, and icon sizes and column
     * count are set from the adapter's current values.
     */
    private ViewGroup createPageView(@NonNull Context context, @NonNull AllAppsGridAdapter allAppsGridAdapter, @NonNull AppsList appsList, int cellWidth, int cellHeight, int index, boolean savePage) {
        // The view is inflated without a parent; instantiateItem attaches it to the pager container.
        LinearLayout viewGroup = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.all_apps_rv_all, null, false);
        AllAppsRecyclerView allAppsRecyclerView = findAppsRecyclerView(viewGroup);
        if (index == 0) {
            appsList.setFirstPage(true);
            allAppsGridAdapter.setAppsController(appsController);
            appsList.setShowRecentApps(true);
        }
        GridLayoutManager gridLayoutManager = allAppsGridAdapter.getLayoutManager();
        RecyclerView.ItemDecoration dividerItemDecoration = allAppsGridAdapter.getItemDecoration();
        allAppsRecyclerView.setApps(appsList);
        allAppsRecyclerView.setLayoutManager(gridLayoutManager);
        allAppsRecyclerView.setAdapter(allAppsGridAdapter);
        allAppsRecyclerView.setHasFixedSize(true);
        if (dividerItemDecoration != null) {
            allAppsRecyclerView.addItemDecoration(dividerItemDecoration);
        }
        allAppsRecyclerView.setPremeasuredIconHeights(cellWidth, cellHeight);
        allAppsRecyclerView.setNumAppsPerRow(deviceProfile, appsPerRow);
        // Runs for every page built, keeping the controller's column count in step with the grid.
        appsController.setNumAppsPerRow(appsPerRow);
        return viewGroup;
    }

    private View createDefaultView(@NonNull Context context) {
        return LayoutInflater.from(context).inflate(R.layout.view_all_apps_default_launcher_view, null, false);
    }

    private AllAppsRecyclerView findAppsRecyclerView(@NonNull ViewGroup viewGroup) {
        return (AllAppsRecyclerView) viewGroup.findViewById(R.id.apps_list_view_in_vp);
    }

    private TextView findTitleView(@NonNull ViewGroup viewGroup) {
        return (TextView) viewGroup.findViewById(com.obtetix.lib.cw.R.id.title);
    }

    /**
     * Holds the same lock that onChanged uses while iterating, so an add from another thread waits
     * for a running notification. Re-registering brings the observer back if the last remove took
     * it away.
     */
    public void addDataChangeListener(@NonNull DataChangeListener dataChangeListener) {
        synchronized (dataChangeListeners) {
            dataChangeListeners.add(dataChangeListener);
            registerDefaultObserver();
        }
    }

    /**
     * Once no listeners are left, the internal observer is unregistered until the next add.
     */
    public void removeDataChangeListener(@NonNull DataChangeListener dataChangeListener) {
        synchronized (dataChangeListeners) {
            dataChangeListeners.remove(dataChangeListener);
            if (dataChangeListeners.size() == 0) {
                unregisterDataSetObserver(null);
            }
        }
    }


    /**
     * Keeps an index within 0..size. With 45 apps, -3 becomes 0 and 50 becomes 45.
     */
    private int clampIndex(int index, @NonNull List<AppInfo> list) {
        int sz = list.size();
        if (index < 0) {
            return 0;
        }
        return index > sz ? sz : index;
    }

    /**
     * The loop stays below pages.size(), so only cached pages are touched and nothing is built.
     * Last-page flags stay false until the next bindApps sets them.
     */
    public void refreshPages(@NonNull Context context) {
        for (int i = 0; i < pages.size(); i++) {
            Page page = getOrCreatePage(context, i, false);
            Page.getRecyclerView(page).reset();
            Page.getAppsData(page).setLastPage(false);
        }
    }

    /**
     * Detaches each page's view but keeps the page cached for later reuse.
     */
    public void releasePages() {
        for (Page page : pages) {
            ViewUtils.removeFromParent(Page.getContainer(page));
        }
    }

    /**
     * Only vertical mode has a scrollable single page to return to the top; horizontal mode is
     * left as is.
     */
    public void resetScroll() {
        if (orientation == AllAppsLayout.Orientation.VERTICAL && pages.size() > 0) {
            Page.getRecyclerView(pages.get(0)).scrollToTop();
        }
    }

    public void refreshController() {
        if (appsController != null) {
            appsController.refresh(shouldShowRecent(), orientation);
        }
    }

    /**
     * Stores the flag for pages built later and pushes it to each cached page.
     */
    public void setTextVisible(@NonNull Context context, boolean isVisible) {
        textVisible = isVisible;
        for (int i = 0; i < pages.size(); i++){
            Page page = getOrCreatePage(context, i, true);
            Page.getAdapter(page).setTextVisible(isVisible);
        }
    }

    /**
     * Non-positive counts are ignored. Existing pages get the new grid spec, but their apps are
     * not re-sliced, so a new horizontal capacity, such as 5 * 5 = 25 instead of 4 * 5 = 20,
     * applies from the next bindApps.
     */
    public void updateColumns(@NonNull Context context, @NonNull DeviceProfile deviceProfile, int appsPerRow, int rowCount, @NonNull AppsGridSpec.Listener listener) {
        if (appsPerRow > 0 && rowCount > 0) {
            this.appsPerRow = appsPerRow;
            this.deviceProfile = deviceProfile;
            this.rowCount = rowCount;
            this.columnsListener = listener;

            for (int i = 0; i < pages.size(); i++) {
                Page page = getOrCreatePage(context, i, false);
                Page.getAdapter(page).setNumAppsPerRow(this.appsPerRow);
                Page.getAppsData(page).setGridSpec(this.appsPerRow, this.rowCount, this.columnsListener);
            }

            if (appsController != null) {
                appsController.setNumAppsPerRow(this.appsPerRow);
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Does nothing if the orientation is unchanged. The orientation is stored first, and columns
     * are updated before rebinding, so bindApps slices with both the new mode and the new column
     * count.
     */
    public void setOrientation(@NonNull Context context, @NonNull AllAppsLayout.Orientation orientation, @Nullable AppsList appsList) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            DeviceProfile profile = launcher.getDeviceProfile();
            int columns = profile.getAllAppsColumns(context);
            int rows = profile.getAllAppsRows(context);
            updateColumns(context, profile, columns, rows, columnsListener);
            bindApps(context, appsList);
        }
    }

    public void setScrollListener(PageScrollListener pageScrollListener) {
        scrollListener = pageScrollListener;
    }

    public void setContentBounds(@NonNull Context context, @NonNull Rect bounds) {
        this.contentBounds = bounds;
    }

    public void onBoundsChanged(@NonNull Context context, int left, int top, int right, int bottom) {
    }

    /**
     * Vertical pages always get the resource bottom padding. Horizontal pages get a different one
     * only when the device has no navigation bar; otherwise the existing padding stays.
     */
    private void updatePadding(@NonNull Context context, @NonNull Page page) {
        if (orientation == AllAppsLayout.Orientation.VERTICAL) {
            Page.getRecyclerView(page).setPadding(
                    Page.getRecyclerView(page).getPaddingLeft(),
                    Page.getRecyclerView(page).getPaddingTop(),
                    Page.getRecyclerView(page).getPaddingRight(),
                    context.getResources().getDimensionPixelSize(
                            R.dimen.all_apps_recycler_view_v_scroll_padding_bottom));
        }

        if (orientation == AllAppsLayout.Orientation.HORIZONTAL &&
                !NavBarUtils.hasNavigationBar(context.getResources())) {
            Page.getRecyclerView(page).setPadding(
                    Page.getRecyclerView(page).getPaddingLeft(),
                    Page.getRecyclerView(page).getPaddingTop(),
                    Page.getRecyclerView(page).getPaddingRight(),
                    context.getResources().getDimensionPixelSize(
                            R.dimen.all_apps_recycler_view_h_hardware_key_padding_bottom));
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The page stays in pages after destroyItem removes its view, so the same views come back for
        // that position.
        Page page = getOrCreatePage(container.getContext(), position, true);
        container.addView(Page.getContainer(page));
        // The container view doubles as the pager's key object, which isViewFromObject and
        // getItemPosition rely on.
        return Page.getContainer(page);
    }

    /** A page that bindApps dropped is gone, so the pager makes a new one when it is needed again. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // Matches by identity against each cached page's container.
        for (int i = 0; i < pages.size(); i++) {
            if (Page.getContainer(pages.get(i)) == object) {
                return i;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return (view == object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the Page and its adapter stay cached in pages.
        container.removeView((View) object);
    }

    @Override
    public void registerDataSetObserver(@Nullable DataSetObserver observer) {
        if (dataSetObserver == null) {
            dataSetObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    // Iterates under the list lock so listeners added or removed from another
                    // thread wait for the loop to finish.
                    synchronized (getDataChangeListeners(AllAppsPagerAdapter.this)) {
                        for (DataChangeListener listener : getDataChangeListeners(AllAppsPagerAdapter.this)) {
                            listener.onDataChanged();
                        }
                    }
                }
            };
            super.registerDataSetObserver(dataSetObserver);
        }
    }

    @Override
    public void unregisterDataSetObserver(@Nullable DataSetObserver observer) {
        // The internal observer is removed whatever is passed. It is cleared so that a later
        // registerDataSetObserver registers a fresh one.
        if (dataSetObserver != null) {
            super.unregisterDataSetObserver(dataSetObserver);
        }
        dataSetObserver = null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages carry no titles.
        return "";
    }

    /**
     * onScrolled2 receives a distance of 0 with overScrolled false, or a negative footer overlap
     * with overScrolled true.
     */
    public interface PageScrollListener {
        void onScrollStateChanged2(int state);
        void onScrolled2(int type, int distance, boolean overScrolled);
    }

    public interface DataChangeListener {
        void onDataChanged();
    }

    /**
     * Holds one page's container, RecyclerView, grid adapter and apps list. getOrCreatePage sets
     * all four before the page is used.
     */
    public static class Page {
        @NonNull
        public ViewGroup container = null;
        @NonNull
        public AllAppsRecyclerView recyclerView = null;
        @NonNull
        public AllAppsGridAdapter adapter = null;

        @NonNull
        public AppsList appsData = null;

        public Page() {}

        public static AllAppsRecyclerView getRecyclerView(Page page) {
            return page.recyclerView;
        }

        public static AllAppsRecyclerView setRecyclerView(Page page, AllAppsRecyclerView recyclerView) {
            page.recyclerView = recyclerView;
            return recyclerView;
        }

        public static AppsList getAppsData(Page page) {
            return page.appsData;
        }

        public static AppsList setAppsData(Page page, AppsList appsData) {
            page.appsData = appsData;
            return appsData;
        }

        public static AllAppsGridAdapter getAdapter(Page page) {
            return page.adapter;
        }

        public static AllAppsGridAdapter setAdapter(Page page, AllAppsGridAdapter adapter) {
            page.adapter = adapter;
            return adapter;
        }

        public static ViewGroup getContainer(Page page) {
            return page.container;
        }

        public static ViewGroup setContainer(Page page, ViewGroup container) {
            page.container = container;
            return container;
        }
    }
}
