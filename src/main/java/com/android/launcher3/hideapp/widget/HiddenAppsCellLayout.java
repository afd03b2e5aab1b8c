/*
 * A CellLayout grid that shows hidden apps and the battery, junk-cleaner and CPU-cooler widgets,
 * placed in reading order by rank. createItemView builds each view. placeViews rebuilds the whole
 * grid from a view list, sizes the rows from the item count and writes each rank's cell back into
 * the item and its params. reorderItems and bindItemToCell move single items using the same rule:
 * column is rank % columns and row is rank / columns. setHiddenAppsContainer must be called before
 * any views are created.
 */
package com.android.launcher3.hideapp.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewDebug;

import com.android.launcher3.BubbleTextView;
import com.android.launcher3.CellLayout;
import com.android.launcher3.Launcher;
import com.android.launcher3.Workspace;
import com.android.launcher3.folder.FolderIcon;
import com.android.launcher3.kikawidget.BatteryIconView;
import com.android.launcher3.kikawidget.CPUCoolerIconView;
import com.android.launcher3.kikawidget.JunkCleanerIconView;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.AppItem2;
import com.ixvonix.lib.BuildFlags;
import com.ixvonix.lib.DeviceProfile;
import com.ixvonix.lib.IconCache;
import com.ixvonix.lib.ItemInfo;
import com.ixvonix.lib.LauncherAppState;
import com.ixvonix.lib.WidgetType;

import java.util.ArrayList;
import java.util.HashMap;

public class HiddenAppsCellLayout extends CellLayout implements View.OnClickListener {

    /**
     * Stagger in ms between the first two reorder animations; each later gap shrinks by
     * DELAY_DECAY.
     */
    public static final int INITIAL_DELAY = 30;
    public static final float DELAY_DECAY = 0.9f;
    public final static int REORDER_DURATION = 230;
    /**
     * Scratch cell-coordinate buffer shared by every instance; findRankForPosition overwrites it
     * on each call.
     */
    public static final int[] tmpCellXY = new int[2];

    public final Launcher launcher;

    @ViewDebug.ExportedProperty(category = "launcher")
    public final int defaultColumns;
    // Represents the absolute number of columns in this grid.
    @ViewDebug.ExportedProperty(category = "launcher")
    public int columns;

    @ViewDebug.ExportedProperty(category = "launcher")
    public int rowCount;

    /**
     * Item count given to the last placeViews call; findRankForPosition clamps ranks to it.
     */
    public int totalItems;
    /**
     * ItemRestoreRunnable removes the entry for its view when it runs.
     */
    public final HashMap<View, Runnable> pendingAnimations = new HashMap<View, Runnable>();

    public final LayoutInflater inflater;
    public final IconCache iconCache;

    public HiddenAppsContainer container;
    public final boolean isRtl;

    @SuppressLint("InflateParams")
    public HiddenAppsCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        launcher = (Launcher) context;

        LauncherAppState app = LauncherAppState.getInstance();
        defaultColumns = app.getInvariantDeviceProfile().numColumns;

        inflater = LayoutInflater.from(context);
        iconCache = app.getIconCache();

        isRtl = BuildFlags.isRtl(getResources());

        getShortcutsAndWidgets().setMotionEventSplittingEnabled(false);
        // Set accessibility properties.
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);

        setInvertIfRtl(true);

        // Set cell dimensions to match workspace
        DeviceProfile grid = ((Launcher)getContext()).getDeviceProfile();

        // columns and rowCount are still zero when the grid is first sized just below.
        // setupContentDimensions gives the real size once items are placed.
        setCellDimensions(grid.cellWidthPx, grid.cellHeightPx);

        // Set up the initial children views to reflect the cell dimensions and specs
        setGridSize(columns, rowCount);
    }

    /**
     * Clears the grid and re-adds the views so that the view at list index i lands at rank i. A
     * null entry, or an index past the end of the list, leaves that cell empty; addItem relies on
     * this to keep a slot free.
     */
    @SuppressLint("RtlHardcoded")
    private void placeViews(ArrayList<View> allViews, int count, boolean isUserAction) {
        removeAllViews();
        View child;

        setupContentDimensions(count);

        int x = 0;
        int y = 0;

        // Layout each view at its rank
        for (int rank = 0, i = 0; rank < count; i++, rank++) {
            if (allViews.size() > i) {
                child = allViews.get(i);
            } else {
                child = null;
            }

            if (child != null) {
                CellLayout.LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // With 4 columns, rank 6 goes to column 2, row 1.
                x = rank % columns;
                y = rank / columns;

                // If the layout params cellX/cellY is not equal to calculated x then set it.
                ItemInfo tag = (ItemInfo) child.getTag();
                // Writes the computed position back into the item so that its cellX, cellY and
                // rank match where it is shown.
                if (tag.cellX != x || tag.cellY != y || tag.rank != rank) {
                    tag.cellX = x;
                    tag.cellY = y;
                    tag.rank = rank;
                }
                lp.cellX = tag.cellX;
                lp.cellY = tag.cellY;

                addViewToCellLayout(child, -1, launcher.getViewIdForItem(
                        tag), lp, true);

                if (rank < FolderIcon.NUM_ITEMS_IN_PREVIEW && child instanceof BubbleTextView) {
                    ((BubbleTextView) child).verifyHighRes();
                }
            }
        }
    }

    private void setupContentDimensions(int count) {
        totalItems = count;
        columns = defaultColumns;
        // Ceiling division: 10 items in 4 columns give 2 full rows plus 1, so 3 rows; 0 items give
        // 0 rows.
        rowCount = (count / columns) + ((count % columns == 0) ? 0 : 1);
        setGridSize(columns, rowCount);
    }

    /**
     * Returns a list of items which were not bound to this layout.
     */
    public ArrayList<AppItem2> bindItems(ArrayList<AppItem2> items) {
        // Creates a view for every item in list order, so item i gets rank i.
        ArrayList<View> views = new ArrayList<View>();
        ArrayList<AppItem2> tmpFailed = new ArrayList<AppItem2>();
        for (AppItem2 item : items) {
            View hideIcon = createItemView(item);
            views.add(hideIcon);
        }
        placeViews(views, views.size(), false);
        return tmpFailed;
    }

    public View addItemAt(AppItem2 item, int rank) {
        View icon = createItemView(item);
        bindItemToCell(icon, item, rank);
        return icon;
    }

    /**
     * Lays out the given views by rank.
     */
    public void layoutItems(ArrayList<View> allViews, int count) {
        placeViews(allViews, count, true);
    }

    public View createBatteryIcon(AppItem2 item) {
        View batteryWidgetView = BatteryIconView.create(R.layout.layout_battery_icon_view, launcher, this, item);
        batteryWidgetView.setOnClickListener(this);
        batteryWidgetView.setOnLongClickListener(container);
        batteryWidgetView.setLayoutParams(new LayoutParams(item.cellX, item.cellY, item.spanX, item.spanY));
        return batteryWidgetView;
    }

    public View createCoolerIcon(AppItem2 item) {
        View coolView = CPUCoolerIconView.Companion.inflate(R.layout.layout_cooler_icon_view,launcher,this, item);
        coolView.setOnClickListener(this);
        coolView.setOnLongClickListener(container);
        coolView.setLayoutParams(new LayoutParams(item.cellX, item.cellY, item.spanX, item.spanY));
        return coolView;
    }

    public View createJunkCleanerIcon(AppItem2 item) {
        View junkCleanerIconView = JunkCleanerIconView.createIconView(R.layout.layout_junk_cleaner_icon_view,launcher,this, item);
        junkCleanerIconView.setOnClickListener(this);
        junkCleanerIconView.setOnLongClickListener(container);
        junkCleanerIconView.setLayoutParams(new LayoutParams(item.cellX, item.cellY, item.spanX, item.spanY));
        return junkCleanerIconView;
    }

    /**
     * Chooses the view by the item's WidgetType: the three tool widgets get their own views, and
     * anything else becomes a BubbleTextView inflated from folder_application. Every view sends
     * clicks to onClick and long clicks to container, which is null until setHiddenAppsContainer
     * is called.
     */
    @SuppressLint("InflateParams")
    public View createItemView(AppItem2 item) {
        WidgetType wt = WidgetType.fromItemInfo(item);
        if (wt == WidgetType.BATTERY) {
            return createBatteryIcon(item);
        } else if (wt == WidgetType.JUNK_CLEANER) {
            return createJunkCleanerIcon(item);
        } else if  (wt == WidgetType.CPU_COOLER) {
            return createCoolerIcon(item);
        } else {
            BubbleTextView hideIcon = (BubbleTextView) inflater.inflate(R.layout.folder_application, null, false);
            hideIcon.applyFromItemInfo(item, iconCache);
            hideIcon.setOnClickListener(this);
            hideIcon.setOnLongClickListener(container);
            hideIcon.setLayoutParams(new LayoutParams(item.cellX, item.cellY, item.spanX, item.spanY));
            // We need to reset this value every time we re-inflate BubbleTextView.
            hideIcon.setHorizontallyScrolling(false);
            return hideIcon;
        }
    }

    /**
     * Returns the rank of the cell nearest to the given position.
     */
    public int findRankForPosition(int x, int y) {
        findNearestArea(x, y, 1, 1, tmpCellXY);
        // Mirrors the column for right-to-left layouts: with 4 columns, nearest column 0 becomes
        // 3.
        if (container.isRtlLayout()) {
            tmpCellXY[0] = getCountX() - tmpCellXY[0] - 1;
        }
        // Reading-order index clamped to the last item. With 10 items in 4 columns, cell (3, 2)
        // gives 11, which is returned as 9. With no items the result is -1.
        return Math.min(totalItems - 1, tmpCellXY[1] * columns + tmpCellXY[0]);
    }

    /**
     * Scans row by row, left to right, and returns the first non-empty cell whose view and
     * ItemInfo tag the operator accepts, or null if none does.
     */
    public View findView(Workspace.ItemOperator findMe) {
        int count = getCountY();
        View view;
        for (int i = 0; i < count; i++) {
            int j = 0;
            while (j < getCountX()) {
                view = getChildAt(j, i);
                if (view == null || !findMe.evaluate((ItemInfo) view.getTag(), view)) {
                    j++;
                } else {
                    return view;
                }
            }
        }
        return null;
    }

    /**
     * Shifts every item after start, up to and including end, one cell back toward start, which
     * frees end. With start 2 and end 5, the views at ranks 3, 4 and 5 move to 2, 3 and 4, and
     * their ranks drop by 1. When end is below start, items shift the other way.
     */
    public void reorderItems(int start, int end) {
        if (end == start) {
            return;
        }
        int span = end - start;
        int direction = span > 0 ? 1 : -1;
        if (span * direction <= 0) {
            return;
        }
        int x ;
        int y ;

        int delay = 0;
        float delayAmount = INITIAL_DELAY;

        // animate
        while (start != end) {
            int oldStart = start;
            start += direction;
            x = start % columns;
            y = start / columns;

            View v = getChildAt(x, y);
            if (v != null) {
                // reorder tag rank
                ItemInfo info = (ItemInfo) v.getTag();
                // The rank is adjusted to the cell the view moves into.
                info.rank -= direction;
            }

            x = oldStart % columns;
            y = oldStart / columns;

            boolean animStarted = animateChildToPosition(v, x, y, REORDER_DURATION, delay, true, true);
            if (animStarted) {
                // Animation start succeeded, apply and increment the animation delay
                delay += delayAmount;
                delayAmount *= DELAY_DECAY;
            }
        }
    }

    public void removeItemView(View view) {
        removeView(view);
    }

    @Override
    public int getDesiredWidth() {
        return (((Launcher) getContext()).getDeviceProfile().availableWidthPx);
    }

    /**
     * Returns the number of placed item views, or 0 when the layout has no children at all.
     */
    public int getItemCount() {
        final int lastIndex = getChildCount() - 1;
        if (lastIndex < 0) {
            return 0;
        }

        return getShortcutsAndWidgets().getChildCount();
    }

    /**
     * Only item views tagged with an AppItem2 are forwarded to the launcher.
     */
    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof AppItem2) {
            launcher.onClick(view);
        }
    }

    @Override
    public void setCellDimensions(int width, int height) {
        super.setCellDimensions(width, height);
    }

    public void setHiddenAppsContainer(HiddenAppsContainer hiddenAppsContainer) {
        this.container = hiddenAppsContainer;
    }

    /**
     * Reserves a free cell at the end. A null is inserted at the current count into the
     * container's views in reading order, so placeViews re-lays them with one extra empty cell. No
     * view is created here; the returned index is the rank of that empty cell.
     */
    public int addItem(AppItem2 item) {
        final int index = getItemCount();
        ArrayList<View> allViews = new ArrayList<View>(container.getItemsInReadingOrder());
        allViews.add(index, null);
        placeViews(allViews, allViews.size(), false);
        return index;
    }

    /**
     * Places one view at rank without resizing the grid, so rank must fall inside the current
     * columns and rowCount. The item's rank, cellX and cellY are rewritten to match.
     */
    public void bindItemToCell(View view, AppItem2 item, int rank) {
        item.rank = rank;
        item.cellX = rank % columns;
        item.cellY = rank / columns;
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.cellX = item.cellX;
        lp.cellY = item.cellY;
        addViewToCellLayout(view, -1, launcher.getViewIdForItem(
                item), lp, true);
    }
}
