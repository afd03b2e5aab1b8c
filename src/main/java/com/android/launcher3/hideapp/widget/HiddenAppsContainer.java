/*
 * Shows the hidden apps in a scrollable grid that acts as both drag source and drop target, so the
 * user can reorder hidden apps by dragging them. bindHiddenApps subscribes to a HiddenAppsInfo
 * model and lays out its items. A long click takes the item's view out of the layout and the item
 * out of the model. onDragOver then turns the pointer into a rank and, after a short delay, moves
 * the empty slot there; near the top or bottom edge it scrolls the content instead. onDrop or a
 * failed onDropCompleted puts the item back into both layout and model, with ignoreDrops set so
 * onItemAdded does not add a second view. show and hide register and unregister the panel with the
 * drag controller, and the item views are cached until itemsDirty is set.
 */
package com.android.launcher3.hideapp.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.launcher3.AppInfo;
import com.android.launcher3.Launcher;
import com.android.launcher3.Workspace;
import com.android.launcher3.dragndrop.DragLayer;
import com.android.launcher3.widget.ScrollDetectScrollView;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixvonix.lib.AppItem2;
import com.ixvonix.lib.AppModel;
import com.ixvonix.lib.AppsChangeSource;
import com.ixvonix.lib.DelayedTask;
import com.ixvonix.lib.DelayedTaskQueue;
import com.ixvonix.lib.DragController;
import com.ixvonix.lib.DragController2;
import com.ixvonix.lib.DragController2.DragEvent;
import com.ixvonix.lib.DragHandler;
import com.ixvonix.lib.DragOptions;
import com.ixvonix.lib.DropTarget;
import com.ixvonix.lib.HiddenAppsInfo;
import com.ixvonix.lib.HiddenAppsManager;
import com.ixvonix.lib.HideAppGuideHelper;
import com.ixvonix.lib.ItemActionLauncher;
import com.ixvonix.lib.ItemInfo;
import com.ixvonix.lib.LauncherLog.AccessibilityTarget;
import com.ixvonix.lib.SortableItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * The same drag fields are read by the drop callbacks and by the model callbacks (onItemRemoved,
 * onItemAdded), because this view is both drag source and model listener.
 */
public class HiddenAppsContainer extends ConstraintLayout implements DropTarget, DragController2, View.OnLongClickListener,
        HiddenAppsInfo.HiddenAppsModelListener, DragController.DragControllerListener, AppsChangeSource.AppsChangeListener,
        DragHandler, Launcher.HiddenAppsPanel {
    /**
     * Lower bound applied with Math.max to the content layout's desired width and height in
     * onMeasure.
     */
    public static final int MIN_CONTENT_CELLS = 5;
    /**
     * Wait after the drop rank changes before reorderTask moves items; reaching another rank
     * within this time cancels and restarts the wait.
     */
    public static final int DRAG_REORDER_DELAY_MS = 250;
    /**
     * Pause after each auto-scroll step before drag-over handling runs again; while it is pending,
     * onDragOver returns early.
     */
    public static final int SCROLL_REPEAT_DELAY_MS = 50;
    /**
     * Wait before the first scroll step once the drag reaches an edge zone.
     */
    public static final int AUTO_SCROLL_DELAY_MS = 150;
    /**
     * Values used by currentScrollDirection and pendingScrollDirection.
     */
    public static final int NO_DIRECTION = -1;
    public static final int DIRECTION_UP = 0;
    public static final int DIRECTION_DOWN = 1;

    /**
     * Rank decides first, then row, then column. For example, two items of rank 3 at cellX 2,
     * cellY 0 and at cellX 0, cellY 1 sort with the row 0 item first.
     */
    public static final Comparator<ItemInfo> READING_ORDER = new Comparator<ItemInfo>() {
        @Override
        public int compare(ItemInfo info1, ItemInfo info2) {
            if (info1.rank != info2.rank) {
                return info1.rank - info2.rank;
            }

            if (info1.cellY != info2.cellY) {
                return info1.cellY - info2.cellY;
            }

            return info1.cellX - info2.cellX;
        }
    };

    public final Launcher launcher;
    /**
     * Model this view listens to; it is null after unbindHiddenApps.
     */
    public HiddenAppsInfo appsModel;
    public DragController dragController;
    /**
     * Item currently dragged out of this panel, or null. onDrop treats null as a failed drop.
     */
    public AppItem2 currentDragInfo;
    /**
     * Rank under the drag's visual center, as found by the latest onDragOver.
     */
    public int targetIndex;
    /**
     * Set to -1 in onDragEnter, so the first onDragOver of each entry always schedules a reorder.
     */
    public int lastTargetIndex;
    /**
     * Slot the dragged item occupies in the layout. reorderTask moves it to targetIndex, and
     * onDrop binds the view here.
     */
    public int dragStartIndex;
    public View currentDragView;

    public SettingsListener containerListener;
    public ScrollDetectScrollView scroller;
    public View contentWrapper;
    public HiddenAppsCellLayout contentLayout;
    public View addAppsButton;
    public View addAppsButtonText;
    public View addAppsDescription;
    public ImageView settingsButton;
    public HiddenAppsFooterDropTargetBar footerDropTargetBar;

    /**
     * reorderTimer runs reorderTask and autoScrollTimer runs AutoScrollTask. dragOverTimer runs
     * DragOverTask and also gates onDragOver.
     */
    public final DelayedTaskQueue reorderTimer = new DelayedTaskQueue();
    public final DelayedTaskQueue autoScrollTimer = new DelayedTaskQueue();
    public final DelayedTaskQueue dragOverTimer = new DelayedTaskQueue();

    /**
     * Item views in the layout's findView order. getItemsInReadingOrder rebuilds the list only
     * when itemsDirty is true, so every layout change must set that flag.
     */
    public final ArrayList<View> itemsCache = new ArrayList<>();
    public boolean itemsDirty = false;

    /**
     * While true, onItemAdded adds no view, so putting the dragged item back into the model does
     * not duplicate its already bound view.
     */
    public boolean ignoreDrops = false;
    public boolean dragInProgress = false;
    public boolean ignoreDragUpdates = false;
    /**
     * Extra height added above and below the scroller's hit rect, computed in onDragEnter.
     */
    public int dragRegionOffset;

    /**
     * Opens the app selector with every non-null app, each flagged as hidden or not. When the user
     * picks apps, the selector's callback passes them to updateHiddenApps.
     */
    public OnClickListener addAppsClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            AppModel appModel = launcher.getAppModel();
            // Without a model or an app list, nothing is shown.
            if (appModel == null || appModel.getApps() == null) {
                return;
            }

            List<AppInfo> apps = appModel.getApps();
            if (apps == null) {
                return;
            }

            // Expects the chosen apps as a List tag on the clicked view; any other tag is ignored.
            OnClickListener listener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (!(tag instanceof List)) {
                        return;
                    }

                    List<AppInfo> list = (List<AppInfo>) tag;
                    // Hidden apps are only updated when the model has a HiddenAppsManager.
                    if (appModel.getHiddenAppsManager() != null) {
                        List<AppItem2> appItem2List = new ArrayList<>();
                        for (AppInfo app : list) {
                            if (app == null) {
                                continue;
                            }
                            appItem2List.add(app.toAppItem());
                        }
                        appModel.updateHiddenApps(appItem2List);
                    }
                }
            };

            HiddenAppsManager appsBackupManager = appModel.getHiddenAppsManager();
            HiddenAppsInfo hiddenAppsInfo = null;
            if (appsBackupManager != null) {
                hiddenAppsInfo = appsBackupManager.getHiddenAppsInfo();
            }

            List<SortableItem> appList = new ArrayList<>();
            for (AppInfo app : apps) {
                if (app == null) {
                    continue;
                }

                AppItem2 appItem2 = app.toAppItem();
                // The flag is true only when the app is already in the hidden set; it is false
                // when there is no manager.
                appList.add(new SortableItem(app, hiddenAppsInfo != null && hiddenAppsInfo.contains(appItem2)));
            }

            // Same key order as READING_ORDER, applied to the wrapped items.
            Collections.sort(appList, new Comparator<SortableItem>() {
                @Override
                public int compare(SortableItem o1, SortableItem o2) {
                    if (o1.getItem().rank != o2.getItem().rank) {
                        return o1.getItem().rank - o2.getItem().rank;
                    }

                    if (o1.getItem().cellY != o2.getItem().cellY) {
                        return o1.getItem().cellY - o2.getItem().cellY;
                    }

                    return o1.getItem().cellX - o2.getItem().cellX;
                }
            });

            ItemActionLauncher.getInstance().showAppSelector(launcher, listener, appList, false, null, "hide_app");
        }
    };

    /**
     * currentScrollDirection is the edge the drag is at now. pendingScrollDirection is the
     * direction the queued AutoScrollTask will scroll.
     */
    public int currentScrollDirection = NO_DIRECTION;
    public int pendingScrollDirection = NO_DIRECTION;
    public boolean isOpen = false;

    /**
     * Moves the dragged slot from dragStartIndex to targetIndex and records the new slot. For
     * example, with start 2 and target 5 the items shift and dragStartIndex becomes 5, so the next
     * reorder starts from 5.
     */
    public DelayedTask reorderTask = new DelayedTask() {
        @Override
        public void onFire(DelayedTaskQueue queue) {
            contentLayout.reorderItems(dragStartIndex, targetIndex);
            dragStartIndex = targetIndex;
        }
    };

    // Scrolls the content one step in the pending direction, then re-runs drag-over handling shortly after.
    public class AutoScrollTask implements DelayedTask {
        /**
         * Event kept so the follow-up drag-over can run without a new move event.
         */
        public final DragEvent dragInfo;

        public AutoScrollTask(DragEvent dragInfo) {
            this.dragInfo = dragInfo;
        }

        @Override
        public void onFire(DelayedTaskQueue queue) {
            // Each step scrolls by folder_auto_scroll_offset pixels.
            int scrollOffset = getResources().getDimensionPixelSize(R.dimen.folder_auto_scroll_offset);
            if (pendingScrollDirection == DIRECTION_UP) {
                scroller.scrollBy(0, -scrollOffset);
                currentScrollDirection = NO_DIRECTION;
            } else if (pendingScrollDirection == DIRECTION_DOWN) {
                scroller.scrollBy(0, scrollOffset);
                currentScrollDirection = NO_DIRECTION;
            } else {
                // With no pending direction, nothing scrolls and no follow-up is scheduled.
                return;
            }

            pendingScrollDirection = NO_DIRECTION;

            // Re-runs onDragOver with the saved event after 50 ms. This recomputes the rank at the
            // new scroll position and, if the drag is still at the edge, schedules the next step.
            dragOverTimer.setOnFireListener(new DragOverTask(dragInfo));
            dragOverTimer.schedule(SCROLL_REPEAT_DELAY_MS);
        }
    }

    /**
     * Replays onDragOver with a stored event when no new drag move arrives.
     */
    public class DragOverTask implements DelayedTask {
        public final DragEvent dragInfo;

        public DragOverTask(DragEvent dragInfo) {
            this.dragInfo = dragInfo;
        }

        @Override
        public void onFire(DelayedTaskQueue queue) {
            onDragOver(this.dragInfo);
        }
    }

    /**
     * Insets last added to the padding; setInsets subtracts them before adding the new ones.
     */
    public Rect insets = new Rect();

    public HiddenAppsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be a Launcher; any other context throws ClassCastException here.
        launcher = (Launcher) context;
    }

    @TargetApi(17)
    public boolean isRtlLayout() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    /**
     * Detaches from any previous model, sorts the returned item list by READING_ORDER and binds it
     * to the layout. Each item that bindItems returns is removed from the model and passed to
     * AppModel.restoreItem.
     */
    public void bindHiddenApps(HiddenAppsInfo model) {
        if (appsModel != null) {
            appsModel.removeListener(this);
        }

        appsModel = model;
        ArrayList items = model.getItems();
        Collections.sort(items, READING_ORDER);
        for (Iterator iterator = contentLayout.bindItems(items).iterator(); iterator.hasNext();) {
            AppItem2 item = (AppItem2) iterator.next();
            appsModel.removeItem(item, false);
            AppModel.restoreItem(launcher, item);
        }

        // On first bind, the view gets zero-size DragLayer params marked customPosition.
        DragLayer.LayoutParams lp = (DragLayer.LayoutParams) getLayoutParams();
        if (lp == null) {
            lp = new DragLayer.LayoutParams(0, 0);
            lp.customPosition = true;
            setLayoutParams(lp);
        }

        itemsDirty = true;
        // The listener is added only now, so the removeItem calls above never reach this view's
        // onItemRemoved.
        appsModel.addListener(this);
        updateDescriptionVisibility();
    }

    public void unbindHiddenApps() {
        if (appsModel != null) {
            appsModel.removeListener(this);
        }

        appsModel = null;
    }

    /**
     * Drags only views tagged AppItem2, and only in touch mode. currentDragInfo is set before the
     * item leaves the model, so onItemRemoved sees the dragged item and leaves the views alone.
     * For any other tag it still returns true and hides the add-apps buttons.
     */
    private boolean beginDrag(View v) {

        Object tag = v.getTag();
        if (tag instanceof AppItem2) {
            AppItem2 item = (AppItem2) tag;
            if (!v.isInTouchMode()) {
                // Outside touch mode, returning false leaves the long press unconsumed.
                return false;
            }

            DragOptions options = new DragOptions();
            launcher.getDragController().startDrag(v, new Point(), this, options);
            setCurrentDragInto(item);

            dragStartIndex = item.rank;
            currentDragView = v;
            contentLayout.removeItemView(v);
            appsModel.removeItem(currentDragInfo, true);
            setDragInProgress(true);
            ignoreDragUpdates = false;
        }

        setAddAppsVisible(false);
        return true;
    }

    private void clearDragState() {
        setCurrentDragInto(null);
        currentDragView = null;
        ignoreDrops = false;
    }

    /**
     * Converts the visual center from getVisualCenter into scroller coordinates, then into content
     * coordinates by removing padding and adding the scroll offset. For example, y 400, scroller
     * top 100, padding 20 and scrollY 300 give y 580 for findRankForPosition.
     */
    private int getDropIndex(DragEvent dragEvent, float[] dragPosition) {
        float[] viewPosition = dragEvent.getVisualCenter(dragPosition);
        viewPosition[0] -= scroller.getLeft();
        viewPosition[1] -= scroller.getTop();

        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int scrollY = scroller.getScrollY();

        int x = (int) viewPosition[0] - paddingLeft;
        int y = (int) viewPosition[1] - paddingTop + scrollY;

        return contentLayout.findRankForPosition(x, y);
    }

    /**
     * Matches views by target component rather than by object identity; items with a null
     * component never match.
     */
    private View findViewForInfo(final AppItem2 item) {
        return contentLayout.findView(new Workspace.ItemOperator() {
            @Override
            public boolean evaluate(ItemInfo info, View view) {
                if (info instanceof AppItem2) {
                    AppItem2 itemInfo = (AppItem2) info;
                    ComponentName itemName = itemInfo.getTargetComponent();
                    if (itemName == null) {
                        return false;
                    }
                    return itemName.equals(item.getTargetComponent());
                }

                return false;
            }
        });
    }

    /**
     * Records a non-thrown RuntimeException listing the drag fields. The caller's stack trace
     * replaces the exception's own, so the report points to the drop site.
     */
    private void logDropFailure(DragEvent info, StackTraceElement[] stackTrace) {
        String errMessage = "Fail to drop when in hidden apps,"
                + " mCurrentDragInfo: " + currentDragInfo
                + ", mDragInProgress: " + dragInProgress
                + ", mCurrentDragView: " + currentDragView;
        if (info != null) {
            Object dragInfo = info.dragInfo;
            errMessage += ", dragInfo: " + dragInfo;
        }

        Throwable err = new RuntimeException(errMessage);
        if (stackTrace != null) {
            err.setStackTrace(stackTrace);
        }

        FirebaseCrashlytics.getInstance().recordException(err);
    }

    private int getContentAreaHeight() {
        int activityHeight = contentLayout.getDesiredHeight();
        int minContentSize = MIN_CONTENT_CELLS;
        return Math.max(activityHeight, minContentSize);
    }

    private int getContentAreaWidth() {
        int activityWidth = contentLayout.getDesiredWidth();
        int minContentSize = MIN_CONTENT_CELLS;
        return Math.max(activityWidth, minContentSize);
    }

    /**
     * Always records the current direction, but only re-arms the timer when no scroll is pending
     * or the direction changed, so repeated drag-overs at one edge do not keep delaying it.
     * Re-arming also cancels any pending reorder and resets targetIndex, so items stay put while
     * scrolling.
     */
    private void scheduleAutoScroll(int scrollDirection, DragEvent dragEvent) {
        currentScrollDirection = scrollDirection;

        if (!autoScrollTimer.isPending() || pendingScrollDirection != scrollDirection) {
            pendingScrollDirection = scrollDirection;

            autoScrollTimer.cancel();
            autoScrollTimer.setOnFireListener(new AutoScrollTask(dragEvent));
            autoScrollTimer.schedule(AUTO_SCROLL_DELAY_MS);

            reorderTimer.cancel();
            targetIndex = dragStartIndex;
        }
    }

    /**
     * Posts to the UI thread, so it can be called from any thread. INVISIBLE keeps the buttons'
     * layout space.
     */
    private void setAddAppsVisible(final boolean visible) {
        launcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int visibility = visible ? View.VISIBLE : View.INVISIBLE;
                addAppsButtonText.setVisibility(visibility);
                addAppsButton.setVisibility(visibility);
            }
        });
    }

    /**
     * The scroller shows the drop-region background only while an item is being dragged.
     */
    private void setCurrentDragInto(@Nullable AppItem2 currentDragInfo) {
        this.currentDragInfo = currentDragInfo;
        scroller.setBackground(currentDragInfo != null
                ? getResources().getDrawable(R.drawable.folder_visible_drop_region_bg)
                : null);
    }

    private void setDragInProgress(boolean progress) {
        dragInProgress = progress;
    }

    /**
     * appsModel is read when the runnable runs, not when it is posted. The description shows only
     * for a missing or empty model.
     */
    private void updateDescriptionVisibility() {
        launcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HiddenAppsInfo model = appsModel;
                int visibility = model != null && model.getItems().size() > 0 ? View.INVISIBLE : View.VISIBLE;
                addAppsDescription.setVisibility(visibility);
            }
        });
    }

    /**
     * Sets each item's rank to its position in view order; for example, the third view gets rank
     * 2.
     */
    private void updateRanks() {
        List<View> itemViews = getItemsInReadingOrder();

        ArrayList<ItemInfo> items = new ArrayList<>();
        for (int i = 0; i < itemViews.size(); i++) {
            View v = itemViews.get(i);
            ItemInfo info = (ItemInfo) v.getTag();
            info.rank = i;
            items.add(info);
        }
    }

    private boolean hasDragInfo() {
        return currentDragInfo != null;
    }

    /**
     * Reports the item's cell as grid coordinates on page 0, with the numeric type codes as given.
     */
    @Override
    public void fillInLogData(View rootView, ItemInfo expandOptions, AccessibilityTarget outTarget,
            AccessibilityTarget backTarget) {
        outTarget.targetType = 1;
        outTarget.gridX = expandOptions.cellX;
        outTarget.gridY = expandOptions.cellY;
        outTarget.pageIndex = 0;
        backTarget.containerType = 0;
    }

    @Override
    public void onFlingToDelete(DragEvent dragEvent, PointF velocity) {}

    /**
     * Accepts only items whose itemType is 0, 1 or 7.
     */
    @Override
    public boolean acceptDrop(DragEvent dragEvent) {
        ItemInfo info = dragEvent.dragInfo;
        int itemType = info.itemType;
        return itemType == 0
                || itemType == 1
                || itemType == 7;
    }

    public void setHiddenAppsContainerListener(SettingsListener listener) {
        containerListener = listener;
    }

    /**
     * Cancels all three timers, so no reorder or scroll fires after the drag leaves.
     */
    @Override
    public void onDragExit(DragEvent dragEvent) {

        reorderTimer.cancel();
        autoScrollTimer.cancel();
        dragOverTimer.cancel();
        if (currentScrollDirection != NO_DIRECTION) {
            currentScrollDirection = NO_DIRECTION;
        }
    }

    @Override
    public void onFlingToDeleteCompleted() {
    }

    @Override
    public float getIntrinsicIconScaleFactor() {
        return 1.0f;
    }

    /**
     * Scroller bounds in DragLayer coordinates, stretched by dragRegionOffset. For example, top
     * 200 and bottom 1000 with offset 40 become 160 and 1040.
     */
    @Override
    public void getHitRectRelativeToDragLayer(Rect outPos) {
        launcher.getDragLayer().getDescendantRectRelativeToSelf(scroller, outPos);

        outPos.top -= dragRegionOffset;
        outPos.bottom += dragRegionOffset;
    }

    @Override
    public boolean supportsDeleteDropTarget() {
        return false;
    }

    @Override
    public boolean supportsFlingToDelete() {
        return false;
    }

    @Override
    public boolean supportsAppInfoDropTarget() {
        return false;
    }

    /**
     * show and hide only register with the drag controller if this has been called first.
     */
    public void setDragController(DragController controller) {
        dragController = controller;
        footerDropTargetBar.setup(launcher, controller);
    }

    @Override
    public boolean isDropEnabled() {
        return isOpen;
    }

    /**
     * Skipped while a post-scroll follow-up is queued. A rank change restarts the 250 ms reorder
     * wait and announces the new position.
     */
    @Override
    public void onDragOver(DragEvent dragEvent) {
        if (dragOverTimer.isPending()) {
            return;
        }

        float[] dragPosition = new float[2];
        targetIndex = getDropIndex(dragEvent, dragPosition);

        if (targetIndex != lastTargetIndex) {
            reorderTimer.cancel();
            reorderTimer.setOnFireListener(reorderTask);
            reorderTimer.schedule(DRAG_REORDER_DELAY_MS);

            lastTargetIndex = targetIndex;

            if (dragEvent.stateAnnouncer != null) {
                Context context = getContext();
                // The position is 1-based, so rank 0 is announced as position 1.
                String statusMessage = context.getString(
                        R.string.move_to_position, targetIndex + 1);
                dragEvent.stateAnnouncer.announce(statusMessage);
            }
        }

        // Auto-scroll while the drag is within one cell of the top or bottom edge
        float dragY = dragPosition[1];
        // For example, with cell height 150 and scroller height 900, y below 150 scrolls up and y
        // above 750 scrolls down.
        boolean scrollUp = dragY < contentLayout.getCellHeight();
        boolean scrollDown = dragY > scroller.getHeight() - contentLayout.getCellHeight();

        if (scrollUp && !scroller.isScrolledToTop()) {
            scheduleAutoScroll(DIRECTION_UP, dragEvent);
        } else if (scrollDown && !scroller.isScrolledToBottom()) {
            scheduleAutoScroll(DIRECTION_DOWN, dragEvent);
        } else {
            // Away from the edges, or when already scrolled fully, any queued follow-up is
            // cancelled.
            dragOverTimer.cancel();
            if (currentScrollDirection != NO_DIRECTION) {
                currentScrollDirection = NO_DIRECTION;
            }
        }
    }

    /**
     * Only handles drops whose source is this panel, and cancels the drag if no item was recorded.
     * The view is bound at dragStartIndex, the slot reorderTask last moved to.
     */
    @Override
    public void onDrop(DragEvent dragEvent) {
        if (dragEvent.dragSource != this) {
            return;
        }
        if (!hasDragInfo()) {
            logDropFailure(dragEvent, new Throwable().getStackTrace());
            dragController.cancelDrag();
            return;
        }

        final AppItem2 dragInfo = currentDragInfo;
        final View dragView = currentDragView;
        contentLayout.bindItemToCell(dragView, dragInfo, dragStartIndex);

        if (dragEvent.dragView.hasDrawn()) {
            // Scale is set to 1 while the view's target position is computed for the animation,
            // then restored.
            float scaleX = getScaleX();
            float scaleY = getScaleY();
            setScaleX(1.0f);
            setScaleY(1.0f);
            launcher.getDragLayer().animateViewIntoPosition(dragEvent.dragView, dragView, null, null);
            setScaleX(scaleX);
            setScaleY(scaleY);
        } else {
            // A drag view that was never drawn is not animated; cleanup is not deferred and the
            // item view appears at once.
            dragEvent.deferCleanup = false;
            dragView.setVisibility(View.VISIBLE);
        }

        itemsDirty = true;
        refreshItems();

        // Keeps onItemAdded from adding a second view for the item bound above.
        ignoreDrops = true;
        appsModel.addItem(dragInfo, false);
        ignoreDrops = false;

        setCurrentDragInto(null);
        setDragInProgress(false);
    }

    /**
     * On failure, the item goes back at its stored rank, reusing currentDragView only when it is
     * tagged with that item. The cached list must then hold at least rank views, or add throws. In
     * every case drag state is cleared and ranks are recomputed from view order.
     */
    @Override
    public void onDropCompleted(View target, DragEvent dragEvent, boolean isFlingToDelete, boolean success) {
        if (!success) {
            AppItem2 dragInfo = (AppItem2) dragEvent.dragInfo;
            View dropView = currentDragView;
            if (dropView == null || dropView.getTag() != dragInfo) {
                dropView = contentLayout.createItemView(dragInfo);
            }

            // items is the cache itself, so it is marked dirty after being changed.
            ArrayList<View> items = getItemsInReadingOrder();
            items.add(dragInfo.rank, dropView);
            contentLayout.layoutItems(items, items.size());
            itemsDirty = true;

            ignoreDrops = true;
            appsModel.addItem(dragInfo, false);

            dragEvent.deferCleanup = false;
        }

        setDragInProgress(false);
        ignoreDragUpdates = false;
        setCurrentDragInto(null);

        currentDragView = null;
        ignoreDrops = false;
        updateRanks();
    }

    @Override
    public void onItemRemoved(AppItem2 item) {
        itemsDirty = true;
        // The dragged item's view was already removed in beginDrag.
        if (item == currentDragInfo) {
            return;
        }

        View appView = findViewForInfo(item);
        contentLayout.removeItemView(appView);
        refreshItems();
        updateDescriptionVisibility();
    }

    @Override
    public void onItemAdded(AppItem2 item) {
        // Skipped while a dragged item is being put back. Otherwise the item is placed where
        // addItem returns and the hide-app guide is shown.
        if (ignoreDrops) {
            return;
        }

        contentLayout.addItemAt(item, contentLayout.addItem(item));
        itemsDirty = true;
        HideAppGuideHelper.getInstance().showGuide(launcher);
        updateDescriptionVisibility();
    }

    @Override
    public void onItemsCleared() {
        itemsDirty = true;
        contentLayout.removeAllViews();
        updateDescriptionVisibility();
    }

    @Override
    public void onStateChanged(boolean state) {}

    /**
     * Unregisters from drag events and hides the footer at once, without animation.
     */
    public void hide() {
        isOpen = false;

        if (dragController != null) {
            dragController.removeDropTarget(this);
            dragController.removeDragListener(this);
        }

        footerDropTargetBar.hideDropTargets();
    }

    public void refreshItems() {
        // -1 forces no minimum, so the cell count equals the view count.
        layoutItems(-1);
    }

    public void layoutItems(int forceMinCells) {
        ArrayList<View> itemViews = getItemsInReadingOrder();

        // For example, forceMinCells 8 with 3 views lays out 8 cells.
        int minContentSize = Math.max(forceMinCells, itemViews.size());
        contentLayout.layoutItems(itemViews, minContentSize);

        itemsDirty = true;
    }

    public int getItemCount() {
        return contentLayout.getItemCount();
    }

    /**
     * Returns the shared cache, in findView's visiting order. evaluate returns false so that every
     * view is visited.
     */
    public ArrayList<View> getItemsInReadingOrder() {
        if (itemsDirty) {
            itemsCache.clear();
            contentLayout.findView(new Workspace.ItemOperator() {
                @Override
                public boolean evaluate(ItemInfo info, View view) {
                    itemsCache.add(view);
                    return false;
                }
            });
            itemsDirty = false;
        }
        return itemsCache;
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        if (visibility == View.VISIBLE) {
            setAddAppsVisible(true);
            updateDescriptionVisibility();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the model from calling back into a detached view.
        unbindHiddenApps();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        scroller = (ScrollDetectScrollView) findViewById(R.id.hidden_apps_content_scroller);
        scroller.setOverScrollMode(View.OVER_SCROLL_NEVER);
        contentWrapper = findViewById(R.id.hidden_apps_content_wrapper);
        contentLayout = findViewById(R.id.hidden_apps_content);
        addAppsButton = findViewById(R.id.add_apps_btn);
        addAppsButtonText = findViewById(R.id.add_apps_btn_txt);
        addAppsDescription = findViewById(R.id.add_apps_description);
        // Links the content layout back to this container and the footer target to it; the
        // settings button forwards to containerListener if one is set.
        contentLayout.setHiddenAppsContainer(this);
        footerDropTargetBar = (HiddenAppsFooterDropTargetBar) findViewById(R.id.footer_drop_target_bar);
        footerDropTargetBar.attachToContainer(this);
        settingsButton = findViewById(R.id.iv_hidden_apps_setting);
        settingsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (containerListener != null) {
                    containerListener.onSettingsClick();
                }
            }
        });
        if (addAppsButton != null) {
            addAppsButton.setOnClickListener(addAppsClickListener);
        }
        if (addAppsButtonText != null) {
            addAppsButtonText.setOnClickListener(addAppsClickListener);
        }

    }

    @Override
    public void setInsets(Rect insets) {
        // The inset top and bottom replace the previously applied insets in the current padding.
        setPadding(getPaddingLeft(), getPaddingTop() - this.insets.top + insets.top,
                getPaddingRight(), getPaddingBottom() - this.insets.bottom + insets.bottom);
        this.insets.set(insets);
    }

    @Override
    public boolean isOpen() {
        return isOpen;
    }

    public void show() {
        isOpen = true;

        if (dragController != null) {
            dragController.addDropTarget(this);
            dragController.addDragListener(this);
        }

        updateDescriptionVisibility();
        setAddAppsVisible(true);
    }

    /**
     * When dragging is disabled, the long press is consumed without starting a drag.
     */
    @Override
    public boolean onLongClick(View v) {
        if (!launcher.isDraggingEnabled()) {
            return true;
        }

        return beginDrag(v);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures the content wrapper exactly at the clamped content size before the normal
        // measure pass.
        int contentAreaWidth = getContentAreaWidth();
        int contentAreaHeight = getContentAreaHeight();
        int contentWidthSpec = MeasureSpec.makeMeasureSpec(contentAreaWidth, MeasureSpec.EXACTLY);
        int contentHeightSpec = MeasureSpec.makeMeasureSpec(contentAreaHeight, MeasureSpec.EXACTLY);

        contentLayout.setFixedSize(contentAreaWidth, contentAreaHeight);
        contentWrapper.measure(contentWidthSpec, contentHeightSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch so it does not reach views underneath the panel.
        return true;
    }

    @Override
    public void prepareAccessibilityDrop() {
        // Runs a pending reorder at once, so the item sits at its announced position before an
        // accessibility drop.
        if (reorderTimer.isPending()) {
            reorderTimer.cancel();
            reorderTask.onFire(reorderTimer);
        }
    }



    @Override
    public void onDragStart(DropTarget source, ItemInfo info, DragOptions options) {
        // The footer shows only for drags started from this panel while it is shown; the add-apps
        // buttons hide for any drag.
        if (source == this && isShown()) {
            footerDropTargetBar.showDropTargets();

        }
        setAddAppsVisible(false);
    }



    @Override
    public void onDragEnter(DragEvent dragEvent) {
        lastTargetIndex = -1;
        // For example, a drag region height of 200 with yOffset 30 gives an offset of 70.
        dragRegionOffset = dragEvent.dragView.getDragRegionHeight() / 2 - dragEvent.yOffset;
    }

    @Override
    public void onDragEnd() {
        footerDropTargetBar.hideDropTargets();
        setAddAppsVisible(true);
    }

    public interface SettingsListener {
        void onSettingsClick();
    }
}
