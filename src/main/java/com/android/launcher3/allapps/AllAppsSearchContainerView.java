/*
 * Hosts the app drawer's search screen. It keeps an AppsList model of installed apps and search
 * results and binds it into an AllAppsPagerAdapter shown through a ViewPager, toggling between an
 * empty placeholder and a result container as queries arrive. onFinishInflate finds the views,
 * measures sample icons to size the adapter, and starts loading top sites; setSearchBarController
 * is then called once so query results come back through onSearchResult. Each change to the model
 * is followed by bindApps on the adapter, and adapter data changes reach updatePageIndicator
 * through a listener registered while the view is attached. A long press starts a shared workspace
 * drag, and onDropCompleted handles its outcome.
 */
package com.android.launcher3.allapps;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewpager.widget.ViewPager;

import com.android.launcher3.AppInfo;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.CellLayout;
import com.android.launcher3.DeleteDropTarget;
import com.android.launcher3.ExtendedEditText;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;
import com.android.launcher3.PageIndicator;
import com.android.launcher3.Workspace;
import com.android.launcher3.folder.Folder;
import com.android.launcher3.search.models.TopSiteItem;
import com.android.launcher3.search.views.OnlineGameContainer;
import com.android.launcher3.search.views.TopSitesItemContainerView;
import com.android.launcher3.search.views.TopSitesView;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.AppsModel;
import com.ixvonix.lib.AllAppsLayoutOptions;
import com.ixvonix.lib.AppSearchResult;
import com.ixvonix.lib.AppsList;
import com.ixvonix.lib.AllAppsPagerAdapter;
import com.ixvonix.lib.DeviceProfile;
import com.ixvonix.lib.DragController;
import com.ixvonix.lib.DragController2;
import com.ixvonix.lib.DragOptions;
import com.ixvonix.lib.DropTarget;
import com.ixvonix.lib.AllAppsLayout;
import com.ixvonix.lib.PageEffect;
import com.ixvonix.lib.PageEffects;
import com.ixvonix.lib.BuildFlags;
import com.ixvonix.lib.SearchBarController;
import com.ixvonix.lib.SearchContainer;
import com.ixvonix.lib.ItemInfo;
import com.ixvonix.lib.TopSitesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * All three touch hooks return false, so this container never consumes or intercepts events and
 * leaves them to its children.
 */
public class AllAppsSearchContainerView extends AppsModel implements DragController2,
        SearchContainer, View.OnTouchListener,
        View.OnLongClickListener, SearchBarController.SearchBarCallback {

    /**
     * DEFAULT_COLOR_MODE is what onFinishInflate passes to the top sites view.
     */
    public static final int DEFAULT_COLOR_MODE = 1;
    public static final int SEARCH_COLOR_MODE = 1;

    /**
     * Obtained by casting the constructing context, so the view must be inflated with a Launcher
     * context; any other context throws ClassCastException in the constructor.
     */
    public final Launcher launcher;

    /**
     * Pixel margins read from dimension resources in the constructor; getSectionNamesMargin picks
     * one of the two by the current layout orientation.
     */
    public int verticalSectionNamesMargin;
    public int horizontalSectionNamesMargin;
    /**
     * Applied as both the top and the bottom padding passed to the adapter in
     * updateContentPadding.
     */
    public int listTopBottomPadding;

    /**
     * Last grid size seen by onMeasure; a difference from the device profile, or
     * orientationChanged, triggers updateColumns and recomputes the search box padding.
     */
    public int columns;
    public int rows;

    /**
     * Recomputed on every onMeasure as the measured area minus horizontalInset on the left and
     * right.
     */
    public final Rect bounds = new Rect();

    /**
     * Handed to beginDragShared when a long press starts a drag.
     */
    public final Point touchPoint = new Point();

    /**
     * Holds both the full app list and the current search results, and is passed whole to bindApps
     * after every change.
     */
    public final AppsList appsModel;

    /**
     * Invoked by the close icon only when there was no search text to clear.
     */
    public OnCancelIconClickListener cancelIconClickListener;

    /**
     * Stays null when the layout has no view pager, which is why most callers check it before use.
     */
    @Nullable
    public AllAppsPagerAdapter appsAdapter = null;
    public PageIndicator pageIndicator;
    public ViewPager viewPager;
    public SearchBarController searchBarController;
    public ExtendedEditText searchBoxInput;
    public TextView searchBoxHintText;
    public AppCompatImageButton searchIcon;
    public View searchResultContainer;
    public View emptyPlaceholder;
    public OnlineGameContainer gamesContainer;
    public TopSitesView topSitesView;

    /**
     * Chains to the two-argument constructor with no attributes, which in turn passes style 0 to
     * the full constructor.
     */
    public AllAppsSearchContainerView(final Context context) {
        this(context, null);
    }

    /**
     * Drag-source capability flags: the app info target and fling to delete are allowed, the
     * delete drop target is not.
     */
    @Override
    public boolean supportsAppInfoDropTarget() {
        return true;
    }

    @Override
    public boolean supportsFlingToDelete() {
        return true;
    }

    @Override
    public boolean supportsDeleteDropTarget() {
        return false;
    }

    public AllAppsSearchContainerView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AllAppsSearchContainerView(final Context context, final AttributeSet attrs,
                                      final int defStyleAttr) {
        // Only resources and the empty model are set up here; child views are found later in
        // onFinishInflate.
        super(context, attrs, defStyleAttr);
        final Resources resources = context.getResources();
        this.launcher = (Launcher) context;
        this.verticalSectionNamesMargin = resources.getDimensionPixelSize(
                R.dimen.all_apps_grid_view_start_margin_ver);
        this.horizontalSectionNamesMargin = resources.getDimensionPixelSize(
                R.dimen.all_apps_grid_view_start_margin_hor);
        this.appsModel = new AppsList(context);
        this.listTopBottomPadding = resources.getDimensionPixelSize(
                R.dimen.all_apps_list_top_bottom_padding);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Clears the results, rebinds, reapplies the stored orientation and refreshes games, in that
     * order, so setOrientation rebuilds pages from a model without search results. It needs
     * onFinishInflate to have run, because it uses emptyPlaceholder, searchResultContainer and
     * gamesContainer.
     */
    public void resetState() {
        clearSearchResult();
        refreshAdapter();
        // setOrientation also sets orientationChanged, so the next measure pass recomputes columns
        // and rows.
        setOrientation(AllAppsLayout.getInstance().getOrientation(
                LauncherApplication.getAppContext()));

        gamesContainer.refresh();
    }

    /**
     * Requires setSearchBarController to have been called; the adapter scroll reset is skipped
     * when no pager was inflated.
     */
    public void clearSearch() {
        this.searchBarController.reset();
        final AllAppsPagerAdapter appsAdapter = this.appsAdapter;
        if (appsAdapter != null) {
            appsAdapter.resetScroll();
        }
    }

    /**
     * Vertical layout resets the adapter's scroll; any other orientation selects pager page 0.
     */
    public void scrollToFirstPage() {
        final AllAppsLayout.Orientation orientation = AllAppsLayout.getInstance().getOrientation(
                this.getContext());
        if (orientation == AllAppsLayout.Orientation.VERTICAL) {
            this.appsAdapter.resetScroll();
        } else {
            this.viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onFlingToDeleteCompleted() {
        // Leaves spring-loaded mode after a 500 ms delay, then releases the screen orientation
        // lock.
        this.launcher.exitSpringLoadedDragModeDelayed(true, 500, null);
        this.launcher.unlockScreenOrientation(false);
    }

    /**
     * Rebinds the whole model into the adapter; does nothing when no pager was found at inflation.
     */
    public void refreshAdapter() {
        final AllAppsPagerAdapter appsAdapter = this.appsAdapter;
        if (appsAdapter != null) {
            appsAdapter.bindApps(getContext(), this.appsModel);
        }
    }

    /**
     * Insets are ignored here; the left and right inset used for bounds comes from horizontalInset
     * in onMeasure.
     */
    @Override
    public void setInsets(final Rect insets) {
    }

    @Override
    public float getIntrinsicIconScaleFactor() {
        // The cast to float prevents integer division: with allAppsIconSizePx 60 and iconSizePx 48
        // the result is 1.25 rather than 1.
        final DeviceProfile dp = this.launcher.getDeviceProfile();
        return (float) dp.allAppsIconSizePx / dp.iconSizePx;
    }

    @Override
    public void onLauncherTransitionPrepare(final Launcher launcher, final boolean stateBeforeReset, final boolean pendingIntent) {
    }

    @Override
    public void onLauncherTransitionStep(final Launcher launcher, final float animationProgress) {

    }

    @Override
    public void onLauncherTransitionEnd(final Launcher launcher, final boolean stateBeforeReset, final boolean pendingIntent) {
        // Of the four transition hooks only the end acts: with pendingIntent true the search is
        // cleared, so the drawer reopens with an empty query.
        if (pendingIntent) {
            this.clearSearch();
        }
    }

    @Override
    public void onLauncherTransitionStart(final Launcher launcher, final boolean stateBeforeReset, final boolean pendingIntent) {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removes before adding, because initViewPager already registered the same listener during
        // inflation and the view can be attached more than once.
        this.unregisterDataChangedListener();
        this.registerDataChangedListener();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering stops the adapter from updating the indicator of a detached view.
        this.unregisterDataChangedListener();
    }

    @Override
    public void onSearchResult(final String query, final ArrayList<AppSearchResult> apps) {
        // A null list leaves the model untouched; a non-null list rebinds only when
        // setSearchResults reports a change.
        if (apps != null && this.appsModel.setSearchResults(apps)) {
            this.refreshAdapter();
        }
        // Visibility follows the query text alone: query "" with 3 results still shows the
        // placeholder and hides the results.
        if (TextUtils.isEmpty(query)) {
            this.emptyPlaceholder.setVisibility(VISIBLE);
            this.searchResultContainer.setVisibility(GONE);
        } else {
            this.emptyPlaceholder.setVisibility(GONE);
            this.searchResultContainer.setVisibility(VISIBLE);
        }
    }

    @Override
    public void clearSearchResult() {
        // Rebinds only if clearing changed the model; the placeholder is shown and results hidden
        // in every case.
        if (this.appsModel.setSearchResults(null)) {
            this.refreshAdapter();
        }
        this.emptyPlaceholder.setVisibility(VISIBLE);
        this.searchResultContainer.setVisibility(GONE);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Proxies focus from the content view into the view pager.
        this.getContentView().setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                this.viewPager.requestFocus();
            }
        });
        this.searchResultContainer = this.findViewById(R.id.search_result_container);
        this.searchBoxHintText = (TextView) this.findViewById(R.id.search_box_hint_text);
        // The hint is hidden and the input shown, leaving the edit text as the only visible search
        // field.
        this.searchBoxHintText.setVisibility(View.GONE);
        this.searchIcon = (AppCompatImageButton) this.findViewById(R.id.search_icon);
        // The search icon works as a close button.
        this.searchIcon.setImageResource(R.drawable.ic_close_white_24dp);
        this.searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With text present a click only clears it; a click on an empty box goes on to the
                // cancel listener, if one is set.
                if (AllAppsSearchContainerView.this.clearSearchText()) {
                    return;
                }
                if (AllAppsSearchContainerView.this.cancelIconClickListener != null) {
                    AllAppsSearchContainerView.this.cancelIconClickListener.onCancelIconClick();
                }
            }
        });
        this.searchBoxInput =
                (ExtendedEditText) this.findViewById(R.id.search_box_input);
        this.searchBoxInput.setVisibility(View.VISIBLE);

        // Each sample icon is measured AT_MOST the screen size, so its measured height is its
        // natural height, which initViewPager hands to the adapter.
        final LayoutInflater inflater = LayoutInflater.from(this.getContext());
        // 测量AllApps每项icon（App、Prediction）以得到icon高度
        final int heightMeasureSpec = MeasureSpec.makeMeasureSpec(this.getResources()
                .getDisplayMetrics().heightPixels, MeasureSpec.AT_MOST);
        final int widthMeasureSpec = MeasureSpec.makeMeasureSpec(this.getResources()
                .getDisplayMetrics().widthPixels, MeasureSpec.AT_MOST);

        final BubbleTextView appIcon = (BubbleTextView) inflater.
                inflate(R.layout.all_apps_icon, this, false);
        appIcon.applyIconStyle();
        appIcon.measure(widthMeasureSpec, heightMeasureSpec);

        final BubbleTextView sectionIcon = (BubbleTextView) inflater.
                inflate(R.layout.all_apps_prediction_bar_icon, this, false);
        sectionIcon.applyIconStyle();
        sectionIcon.measure(widthMeasureSpec, heightMeasureSpec);

        // initViewPager must run before refreshAdapter and updateContentPadding, since both skip
        // their adapter work while appsAdapter is null.
        this.initViewPager(appIcon.getMeasuredHeight(), sectionIcon.getMeasuredHeight());
        this.refreshAdapter();
        this.updateContentPadding();

        // clearSearchResult, onSearchResult, resetState and the listener setters below rely on
        // these lookups being non-null.
        this.emptyPlaceholder = this.findViewById(R.id.empty_placeholder);
        this.gamesContainer = this.findViewById(R.id.games_container);
        this.gamesContainer.setColorMode(OnlineGameContainer.ColorMode.ALL_APPS);
        this.gamesContainer.setKoalaPageName("AllAppsSearch");

        this.topSitesView = this.findViewById(R.id.top_sites_view);
        this.topSitesView.setColorMode(AllAppsSearchContainerView.DEFAULT_COLOR_MODE);
        // The callback may arrive after the activity started finishing, so both the launcher and
        // the context activity are checked before the view is touched; isDestroyed is only called
        // on API 17 and up, where it exists.
        TopSitesManager.INSTANCE.loadTopSites(new TopSitesManager.TopSitesCallback() {
            @Override
            public void onTopSitesLoaded(@NonNull List<TopSiteItem> topSites) {
                if (AllAppsSearchContainerView.this.launcher != null
                        && !AllAppsSearchContainerView.this.launcher.isFinishing()
                        && AllAppsSearchContainerView.this.getContext() != null) {
                    final Context context = AllAppsSearchContainerView.this.getContext();
                    if (context instanceof Activity) {
                        final Activity activity = (Activity) context;
                        if (activity.isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                            return;
                        }
                    }
                    AllAppsSearchContainerView.this.topSitesView.setTopSites(topSites);
                }
            }
        });
    }

    private void initViewPager(final int appIconHeight, final int predictionIconHeight) {
        // Returns early with appsAdapter left null when the layout has no pager, turning most
        // adapter-dependent methods into no-ops.
        this.viewPager = this.findViewById(R.id.apps_list_view_vp);
        if (this.viewPager == null) {
            return;
        }
        this.pageIndicator = this.findViewById(R.id.apps_list_view_page_indicator);

        // Receives the icon heights measured in onFinishInflate.
        this.appsAdapter = new AllAppsPagerAdapter(this.getContext(), this, this.launcher,
                this, this.launcher, this, appIconHeight,
                predictionIconHeight, null);
        // Registered at once, before attach, so data changes during inflation already update the
        // indicator.
        this.registerDataChangedListener();
        this.viewPager.setAdapter(this.appsAdapter);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(final int position, final float positionOffset,
                                       final int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                // Keeps the highlighted marker in step with the selected page.
                updateActiveMarker(position);
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
            }
        });
        // Default transformer; setPageTransformer can replace it later.
        final PageEffect pageEffect = PageEffects.getDefaultEffect();
        this.viewPager.setPageTransformer(false, pageEffect);
        this.updatePageIndicator();
    }

    private void registerDataChangedListener() {
        if (this.appsAdapter != null) {
            this.appsAdapter.addDataChangeListener(this.dataChangedListener);
        }
    }

    private void unregisterDataChangedListener() {
        if (this.appsAdapter != null) {
            this.appsAdapter.removeDataChangeListener(this.dataChangedListener);
        }
    }

    /**
     * A single instance, so add and remove calls refer to the same listener object.
     */
    public final AllAppsPagerAdapter.DataChangeListener dataChangedListener = new AllAppsPagerAdapter.DataChangeListener() {
        @Override
        public void onDataChanged() {
            AllAppsSearchContainerView.this.updatePageIndicator();
        }
    };

    /**
     * Horizontal layout resizes the indicator to the page count; vertical layout empties and hides
     * it. Either way hiding drops the reference, and the id lookup below restores it on the next
     * call.
     */
    private void updatePageIndicator() {
        final AllAppsLayout.Orientation orientation = AllAppsLayout.getInstance().getOrientation(
                LauncherApplication.getAppContext());
        if (this.pageIndicator == null) {
            this.pageIndicator = this.findViewById(R.id.apps_list_view_page_indicator);
        }
        if (this.appsAdapter != null && this.pageIndicator != null) {
            // Brings the marker count to the adapter's page count. Example: 5 markers and 3 pages
            // removes the last marker twice; 2 markers and 4 pages adds one batch of 2 new
            // markers.
            if (orientation == AllAppsLayout.Orientation.HORIZONTAL) {
                final int pageCount = this.appsAdapter.getCount();
                if (pageCount == this.pageIndicator.getMarkerCount()) {
                    return;
                }
                if (pageCount < this.pageIndicator.getMarkerCount()) {
                    int more = this.pageIndicator.getMarkerCount() - pageCount;
                    while (more > 0) {
                        this.pageIndicator.removeMarker(this.pageIndicator.getMarkerCount()
                                - 1, false);
                        --more;
                    }
                } else {
                    int less =
                            pageCount - this.pageIndicator.getMarkerCount();
                    final ArrayList<PageIndicator.PageMarker> markers = new ArrayList<>();
                    while (less > 0) {
                        markers.add(new PageIndicator.PageMarker());
                        --less;
                    }
                    this.pageIndicator.addMarkers(markers, false);
                }
                if (pageCount > 0) {
                    // Clamps the pager's current item into the marker range: with 3 markers and
                    // current item 4 the active marker becomes 2.
                    int activeIndex =
                            this.viewPager == null ? 0 : this.viewPager.getCurrentItem();
                    if (activeIndex < 0) {
                        activeIndex = 0;
                    } else if (activeIndex >= this.pageIndicator.getMarkerCount()) {
                        activeIndex = this.pageIndicator.getMarkerCount() - 1;
                    }
                    this.pageIndicator.setVisibility(VISIBLE);
                    this.pageIndicator.setActiveMarker(activeIndex);
                } else {
                    // With zero pages the indicator is hidden and its reference dropped.
                    this.pageIndicator.setVisibility(GONE);
                    this.pageIndicator = null;
                }
            } else if (orientation == AllAppsLayout.Orientation.VERTICAL) {
                // In vertical mode: reset to the first marker, remove all markers,
                // hide the page indicator and drop the reference to it
                this.pageIndicator.setActiveMarker(0);
                this.pageIndicator.removeAllMarkers(false);
                this.pageIndicator.setVisibility(GONE);
                this.pageIndicator = null;
            }
        }
    }

    /**
     * Update the active marker of page indicator.
     */
    private void updateActiveMarker(final int position) {
        // Does nothing while the indicator reference is dropped, such as after it was hidden in
        // updatePageIndicator.
        if (this.pageIndicator == null) {
            return;
        }
        this.pageIndicator.setActiveMarker(position);
    }

    /**
     * Update the padding of content view
     */
    private void updateContentPadding() {
        // Uses the reveal background's drawable padding as content bounds, then adds the section
        // margin and the scrollbar width on opposite sides. Example LTR with section margin 16 and
        // scrollbar 8: left is padding.left + 16, right is padding.right + 8; RTL puts the larger
        // value on the right.
        final Rect padding = new Rect();
        this.getRevealView().getBackground().getPadding(padding);
        if (this.appsAdapter != null) {
            this.appsAdapter.setContentBounds(this.getContext(), padding);
        }

        // Update start padding of AllApps
        int startPadding = 0;
        if (this.appsAdapter != null) {
            startPadding = this.appsAdapter.getScrollbarWidth(this.getContext());
        }

        final int sectionMargin = this.getSectionNamesMargin();
        // The section-names side gets at least the scrollbar width.
        int horizontalPadding = Math.max(sectionMargin, startPadding);
        final int verticalPadding = this.listTopBottomPadding;

        if (BuildFlags.isRtl(this.getResources())) {
            if (this.appsAdapter != null) {
                this.appsAdapter.onBoundsChanged(this.getContext(),
                        padding.left + startPadding, verticalPadding,
                        padding.right + horizontalPadding, verticalPadding);
            }
        } else {
            if (this.appsAdapter != null) {
                this.appsAdapter.onBoundsChanged(this.getContext(),
                        padding.left + horizontalPadding, verticalPadding,
                        padding.right + startPadding, verticalPadding);
            }
        }
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Bounds cover the full height and the width minus horizontalInset on each side.
        this.bounds.set(horizontalInset, 0,
                MeasureSpec.getSize(widthMeasureSpec) - horizontalInset,
                MeasureSpec.getSize(heightMeasureSpec));

        int appsPaddingWidth = 0;
        if (this.appsAdapter != null) {
            appsPaddingWidth = this.appsAdapter.getScrollbarWidth(this.getContext());
        }

        // Empty bounds, for example when horizontalInset is at least half the width or the height
        // is 0, fall back to the full spec width.
        final int columnsWidth = !this.bounds.isEmpty() ? this.bounds.width() :
                MeasureSpec.getSize(widthMeasureSpec);

        // The scrollbar width is taken off both sides before the profile derives its columns.
        final int availableWidth = columnsWidth - appsPaddingWidth * 2;
        final DeviceProfile profile = this.launcher.getDeviceProfile();
        profile.updateAvailableWidth(this.getResources(), availableWidth);
        // Grid work runs only when orientation was flagged or the profile's columns or rows differ
        // from the stored values.
        if (this.orientationChanged ||
                this.columns != profile.getAllAppsColumns(this.getContext()) ||
                this.rows != profile.getAllAppsRows(this.getContext())) {
            this.columns = profile.getAllAppsColumns(this.getContext());
            this.rows = profile.getAllAppsRows(this.getContext());
            if (this.appsAdapter != null) {
                this.appsAdapter.updateColumns(this.getContext(), profile, this.columns,
                        this.rows, new AllAppsLayoutOptions());
            }
            // Pads the search input by half the gap between a column width and an icon:
            // availableWidth 1000, 4 columns and icon size 150 give (250 - 150) / 2 = 50 on each
            // side. The guard avoids division by zero.
            if (this.columns > 0) {
                final int padding = (availableWidth / this.columns -
                        profile.allAppsIconSizePx) / 2;
                this.searchBoxInput.setPaddingRelative(padding, 0, padding, 0);
            }
        }
        // Runs last, so children are measured after columns and padding are updated.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 添加应用Item
     */
    public void addApps(final List<AppInfo> apps) {
        // Each of the four mutators below changes the model first, then rebinds the whole model
        // into the adapter when one exists.
        this.appsModel.addApps(apps);
        if (this.appsAdapter != null) {
            this.appsAdapter.bindApps(this.getContext(), this.appsModel);
        }
    }

    /**
     * 移除应用Item
     */
    public void removeApps(final List<AppInfo> apps) {
        this.appsModel.removeApps(apps);
        if (this.appsAdapter != null) {
            this.appsAdapter.bindApps(this.getContext(), this.appsModel);
        }
    }

    public void updateApps(final List<AppInfo> apps) {
        this.appsModel.updateApps(apps);
        if (this.appsAdapter != null) {
            this.appsAdapter.bindApps(this.getContext(), this.appsModel);
        }
    }

    /**
     * 所有应用列表（AppsList）初始化
     */
    public void setApps(final List<AppInfo> apps) {
        this.appsModel.setApps(apps);
        if (this.appsAdapter != null) {
            this.appsAdapter.bindApps(this.getContext(), this.appsModel);
        }
    }
    @Override
    public boolean onLongClick(final View v) {
        // Always returns false, even when a drag starts. A drag needs touch mode, a visible apps
        // view, a workspace not switching state, dragging enabled and no drag already running.
        if (!v.isInTouchMode()) {
            return false;
        }
        if (this.launcher.isAppsViewVisible() && !this.launcher.getWorkspace().isSwitchingState()) {
            if (!this.launcher.isDraggingEnabled()) {
                return false;
            }
            if (this.launcher.getDragController().isDragging()) {
                // There is already an item being dragged.
                return false;
            }

            final DragController dragController = this.launcher.getDragController();

            // The pressed view is hidden while dragged and shown again at drag end, when the
            // listener also removes itself so it serves this one drag only.
            final DragController.DragControllerListener dcl = new DragController.DragControllerListener() {

                @Override
                public void onDragStart(final DropTarget target, final ItemInfo info, final DragOptions options) {
                    v.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onDragEnd() {
                    v.setVisibility(View.VISIBLE);
                    dragController.removeDragListener(this);
                }
            };

            dragController.addDragListener(dcl);
            this.launcher.getWorkspace().beginDragShared(v, this.touchPoint, this, new DragOptions());
        }
        return false;
    }

    public int getSectionNamesMargin() {
        // Vertical orientation uses the vertical margin; any other orientation uses the horizontal
        // one.
        return AllAppsLayout.getInstance().getOrientation(this.launcher) == AllAppsLayout.Orientation.VERTICAL
                ? this.verticalSectionNamesMargin : this.horizontalSectionNamesMargin;
    }

    public void setAppsCancelIconClickListener(final OnCancelIconClickListener listener) {
        this.cancelIconClickListener = listener;
    }

    public void setSearchBarController(final SearchBarController searchController) {
        // Throws on a second call. It must follow onFinishInflate, since it passes searchBoxInput,
        // which is found there.
        if (this.searchBarController != null) {
            throw new RuntimeException("Expected search bar controller to only be set once");
        }
        this.searchBarController = searchController;
        this.searchBarController.initialize(this.appsModel,
                this.searchBoxInput, this.launcher, this);
    }

    public interface OnCancelIconClickListener {
        void onCancelIconClick();
    }

    /**
     * Both listener setters need onFinishInflate to have found the container views.
     */
    public void setGamesItemClickListener(final OnlineGameContainer.OnlineGameListener listener) {
        this.gamesContainer.setOnlineGameListener(listener);
    }

    public void setTopSiteItemClickListener(final TopSitesItemContainerView.OnTopSiteClickListener listener) {
        this.topSitesView.setTopSiteItemClickListener(listener);
    }

    /**
     * @return True if the search text is cleared, false otherwise.
     */
    public boolean clearSearchText() {
        // Returns false for a missing input or empty text, letting the close icon fall through to
        // the cancel listener.
        final ExtendedEditText input = this.searchBoxInput;
        if (input == null) {
            return false;
        }
        final Editable query = input.getText();
        final boolean clear = query != null && !TextUtils.isEmpty(query.toString());
        if (clear) {
            query.clear();
        }
        return clear;
    }

    @Override
    public void onDropCompleted(final View target, final DragController2.DragEvent event, final boolean isInside, final boolean success) {
        // Exits spring-loaded mode after 500 ms when the drop landed inside this view, failed, or
        // went to a target other than the workspace, a delete target or a folder. Example: a
        // successful drop on a folder skips the exit; a failed drop on the workspace takes it.
        if (isInside || !success || (target != this.launcher.getWorkspace()
                && !(target instanceof DeleteDropTarget) && !(target instanceof Folder))) {
            this.launcher.exitSpringLoadedDragModeDelayed(true, 500, null);
        }

        this.launcher.unlockScreenOrientation(false);
        if (!success) {
            boolean showOutOfSpaceMessage = false;
            // Only a failed drop on the workspace can show the out-of-space message, and only when
            // findCellForSpan on the current screen's CellLayout returns false for the item's
            // spanX by spanY.
            if (target instanceof Workspace) {
                final int currentScreen = this.launcher.getCurrentWorkspaceScreen();
                final CellLayout layout = (CellLayout) ((Workspace) target).getChildAt(currentScreen);
                final ItemInfo info = event.dragInfo;
                if (layout != null) {
                    showOutOfSpaceMessage = !layout.findCellForSpan(null, info.spanX,
                            info.spanY);
                }
            }
            if (showOutOfSpaceMessage) {
                this.launcher.showOutOfSpaceMessage(false);
            }
            // Reset on every failed drop, whether or not the message was shown.
            event.deferCleanup = false;
        }
    }

    /**
     * 根据当前方向更新应用抽屉数据源与布局组件
     */
    public void setOrientation(@NonNull final AllAppsLayout.Orientation orientation) {
        // 根据当前方向，刷新并生成适合布局组件数据
        this.appsAdapter.setOrientation(this.getContext(), orientation, this.appsModel);
        // Tells onMeasure to recompute columns and rows; the flag is not cleared in this class, so
        // each later measure pass takes that branch.
        this.orientationChanged = true;
    }

    public boolean orientationChanged = false;

    public void setPageTransformer(@Nullable final ViewPager.PageTransformer transformer) {
        // Null selects the default transformer; after it is set, the adapter refreshes its pages
        // when one exists.
        final ViewPager.PageTransformer pt = transformer != null ?
                transformer : PageEffects.getDefaultTransformer();
        this.viewPager.setPageTransformer(false, pt);
        if (this.appsAdapter != null) {
            this.appsAdapter.refreshPages(this.getContext());
        }
    }

}
