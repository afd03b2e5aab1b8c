package com.android.launcher3;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixvonix.lib.DelayedTask;
import com.ixvonix.lib.DelayedTaskQueue;
import com.ixvonix.lib.DragController;
import com.ixvonix.lib.DragController2;
import com.ixvonix.lib.DragOptions;
import com.ixvonix.lib.DropTarget;
import com.ixvonix.lib.ItemInfo;
import com.ixvonix.lib.LauncherDragHandler;

/**
 * The pages of the home screen, one CellLayout each. A long-pressed icon is dragged from here and
 * dropped into the cell under the finger; held at a side edge, the drag turns the page.
 */
public class Workspace extends PagedView implements DropTarget, DragController2, View.OnLongClickListener {

    /** The id of the screen shown at a page: screens are numbered by their pages. */
    public long getScreenIdForPageIndex(int index) {
        return index;
    }

    /** The index of the first page of apps: pages are the screens themselves, from 0. */
    public int getFirstPageIndex() {
        return 0;
    }

    /** Tells whether an item (shown by view) is the one sought. */
    public interface ItemOperator {
        boolean evaluate(ItemInfo info, View view);
    }

    private static final int PAGE_TURN_DELAY_MS = 500;

    private Launcher mLauncher;
    private DragController mDragController;
    private LauncherDragHandler mItemDropHandler;
    private View mDragSourceView;
    private final int[] mTmpCell = new int[2];
    private final Rect mTmpRect = new Rect();
    private final DelayedTaskQueue mPageTurnTimer = new DelayedTaskQueue();
    private int mPageTurnDirection;
    private final GestureDetector mGestureDetector;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A swipe up on an empty place opens the hidden apps (as the hide-app guide says).
                if (mLauncher != null && !mLauncher.getDragController().isDragging()
                        && velocityY < 0 && Math.abs(velocityY) > Math.abs(velocityX)) {
                    mLauncher.showHiddenApps();
                    return true;
                }
                return false;
            }
        });
        mPageTurnTimer.setOnFireListener(new DelayedTask() {
            @Override
            public void onFire(DelayedTaskQueue queue) {
                snapToPage(getCurrentPage() + mPageTurnDirection);
            }
        });
    }

    /** Joins the workspace to the launcher's drag controller as a drop target. */
    public void setup(Launcher launcher, DragController dragController) {
        mLauncher = launcher;
        mDragController = dragController;
        mItemDropHandler = new LauncherDragHandler(launcher);
        dragController.addDropTarget(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onLongClick(View v) {
        if (mLauncher == null || !mLauncher.isDraggingEnabled() || mDragController.isDragging()
                || isPageMoving()) {
            return false;
        }
        beginDragShared(v, null, this, new DragOptions());
        return true;
    }

    /** Lifts v off its cell and drags it; the cell stays empty until the drop. */
    public void beginDragShared(View v, Point touchPoint, DragController2 source, DragOptions options) {
        if (mDragController.startDrag(v, touchPoint, source, options) != null) {
            if (source == this) {
                mDragSourceView = v;
                v.setVisibility(INVISIBLE);
            } else if (mLauncher.isAppsViewVisible()) {
                // A drag from all apps goes on over the pages: the panel steps aside.
                mLauncher.getAppsView().setVisibility(GONE);
            }
        }
    }

    /** The CellLayout of the given page, or null. */
    public CellLayout getPage(int index) {
        View page = getChildAt(index);
        return page instanceof CellLayout ? (CellLayout) page : null;
    }

    /** The first icon on any page the operator accepts, or null. */
    public View findItem(ItemOperator operator) {
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup page = (ViewGroup) getChildAt(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                View child = page.getChildAt(j);
                if (child.getTag() instanceof ItemInfo && operator.evaluate((ItemInfo) child.getTag(), child)) {
                    return child;
                }
            }
        }
        return null;
    }

    @Override
    public boolean isDropEnabled() {
        return mLauncher != null && !mLauncher.isHiddenAppsOpen() && !mLauncher.isFolderOpen();
    }

    @Override
    public boolean acceptDrop(DragEvent dragEvent) {
        CellLayout page = getPage(getCurrentPage());
        if (page == null || dragEvent.dragInfo == null) {
            return false;
        }
        View ignore = dragEvent.dragSource == this ? mDragSourceView : null;
        return findDropCell(page, dragEvent, ignore, mTmpCell);
    }

    /** The free cell nearest the drag's centre on the page, else the first free one. */
    private boolean findDropCell(CellLayout page, DragEvent dragEvent, View ignore, int[] outCell) {
        float[] center = dragEvent.getVisualCenter(null);
        mLauncher.getDragLayer().getDescendantRectRelativeToSelf(page, mTmpRect);
        page.findNearestArea((int) center[0] - mTmpRect.left, (int) center[1] - mTmpRect.top, 1, 1, outCell);
        if (!page.isOccupied(outCell[0], outCell[1], ignore)) {
            return true;
        }
        return page.findCellForSpan(outCell, 1, 1, ignore);
    }

    @Override
    public void onDrop(DragEvent dragEvent) {
        CellLayout page = getPage(getCurrentPage());
        ItemInfo info = dragEvent.dragInfo;
        if (dragEvent.dragSource == this && mDragSourceView != null) {
            // A move: the icon leaves its cell for the one under the drop.
            View view = mDragSourceView;
            ((ViewGroup) view.getParent()).removeView(view);
            info.screenId = getCurrentPage();
            info.cellX = mTmpCell[0];
            info.cellY = mTmpCell[1];
            page.addViewToCellLayout(view, -1, view.getId(),
                    new CellLayout.LayoutParams(info.cellX, info.cellY, info.spanX, info.spanY), true);
            view.setVisibility(VISIBLE);
        } else if (info instanceof AppInfo) {
            // An app from all apps takes the cell under the drop.
            mLauncher.getAppModel().placeApp(((AppInfo) info).componentName, getCurrentPage(), mTmpCell[0], mTmpCell[1]);
        } else if (mItemDropHandler.acceptDrop(dragEvent)) {
            // An item from the hidden apps or a folder comes back to the home screen.
            mItemDropHandler.onDrop(dragEvent);
        }
    }

    @Override
    public void onDragEnter(DragEvent dragEvent) {
    }

    @Override
    public void onDragOver(DragEvent dragEvent) {
        // Held near a side edge, the drag turns the page after a moment.
        int edge = getWidth() / 10;
        int direction = dragEvent.x < edge ? -1 : dragEvent.x > getWidth() - edge ? 1 : 0;
        if (direction == 0) {
            mPageTurnTimer.cancel();
        } else if (direction != mPageTurnDirection || !mPageTurnTimer.isPending()) {
            mPageTurnTimer.schedule(PAGE_TURN_DELAY_MS);
        }
        mPageTurnDirection = direction;
    }

    @Override
    public void onDragExit(DragEvent dragEvent) {
        mPageTurnTimer.cancel();
        mPageTurnDirection = 0;
    }

    @Override
    public void onFlingToDelete(DragEvent dragEvent, PointF velocity) {
    }

    @Override
    public void prepareAccessibilityDrop() {
    }

    @Override
    public void getHitRectRelativeToDragLayer(Rect outRect) {
        mLauncher.getDragLayer().getDescendantRectRelativeToSelf(this, outRect);
    }

    @Override
    public boolean supportsFlingToDelete() {
        return false;
    }

    @Override
    public boolean supportsAppInfoDropTarget() {
        return true;
    }

    @Override
    public boolean supportsDeleteDropTarget() {
        return true;
    }

    @Override
    public float getIntrinsicIconScaleFactor() {
        return 1f;
    }

    @Override
    public void onFlingToDeleteCompleted() {
    }

    @Override
    public void onDropCompleted(View target, DragEvent dragEvent, boolean isFlingToDelete, boolean success) {
        // Unless a target took the icon away, it shows again where it was.
        if (mDragSourceView != null && mDragSourceView.getParent() != null) {
            mDragSourceView.setVisibility(VISIBLE);
        }
        mDragSourceView = null;
    }

    /** Whether the workspace is animating between states: it has no state animations, so never. */
    public boolean isSwitchingState() {
        return false;
    }
}
