package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** One page of the home screen: a grid of countX by countY cells, each child in its own cells. */
public class CellLayout extends ViewGroup {

    private int mCountX = 4;
    private int mCountY = 5;
    /** Fixed cell size in px; 0 means the grid divides the measured size. */
    private int mCellWidth;
    private int mCellHeight;
    private int mFixedWidth = -1;
    private int mFixedHeight = -1;
    private boolean mInvertIfRtl;

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setGridSize(int x, int y) {
        mCountX = x;
        mCountY = y;
        requestLayout();
    }

    public int getCountX() {
        return mCountX;
    }

    public int getCountY() {
        return mCountY;
    }

    /** Adds the child at the cells its LayoutParams name; false when they fall outside the grid. */
    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams params,
            boolean markCells) {
        if (params.cellX < 0 || params.cellY < 0 || params.cellX + params.cellHSpan > mCountX
                || params.cellY + params.cellVSpan > mCountY) {
            return false;
        }
        if (childId != View.NO_ID) {
            child.setId(childId);
        }
        addView(child, index, params);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = mFixedWidth >= 0 ? mFixedWidth : MeasureSpec.getSize(widthMeasureSpec);
        int height = mFixedHeight >= 0 ? mFixedHeight : MeasureSpec.getSize(heightMeasureSpec);
        int cellWidth = mCellWidth > 0 ? mCellWidth : width / Math.max(1, mCountX);
        int cellHeight = mCellHeight > 0 ? mCellHeight : height / Math.max(1, mCountY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth * lp.cellHSpan, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight * lp.cellVSpan, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = getCellWidth();
        int cellHeight = getCellHeight();
        boolean invert = mInvertIfRtl && getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int col = invert ? mCountX - lp.cellX - lp.cellHSpan : lp.cellX;
            int left = col * cellWidth;
            int top = lp.cellY * cellHeight;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    public int getCellWidth() {
        return mCellWidth > 0 ? mCellWidth : getWidth() / Math.max(1, mCountX);
    }

    public int getCellHeight() {
        return mCellHeight > 0 ? mCellHeight : getHeight() / Math.max(1, mCountY);
    }

    /** Gives every cell this size in px (instead of a share of the measured size). */
    public void setCellDimensions(int width, int height) {
        mCellWidth = width;
        mCellHeight = height;
        requestLayout();
    }

    /** Measures at this size whatever the parent offers. */
    public void setFixedSize(int width, int height) {
        mFixedWidth = width;
        mFixedHeight = height;
    }

    /** Mirrors the columns in a right-to-left layout. */
    public void setInvertIfRtl(boolean invert) {
        mInvertIfRtl = invert;
    }

    /** The width the grid wants: its columns at the cell width. */
    public int getDesiredWidth() {
        return mCountX * getCellWidth();
    }

    public int getDesiredHeight() {
        return mCountY * getCellHeight();
    }

    /** The view that holds the items (the layout itself). */
    public ViewGroup getShortcutsAndWidgets() {
        return this;
    }

    /** The child covering cell (x, y), or null. */
    public View getChildAt(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (x >= lp.cellX && x < lp.cellX + lp.cellHSpan && y >= lp.cellY && y < lp.cellY + lp.cellVSpan) {
                return child;
            }
        }
        return null;
    }

    /** The top-left cell of the spanX by spanY area nearest the pixel (x, y), into result. */
    public int[] findNearestArea(int x, int y, int spanX, int spanY, int[] result) {
        if (result == null) {
            result = new int[2];
        }
        int cellWidth = Math.max(1, getCellWidth());
        int cellHeight = Math.max(1, getCellHeight());
        result[0] = Math.max(0, Math.min(mCountX - spanX, x / cellWidth));
        result[1] = Math.max(0, Math.min(mCountY - spanY, y / cellHeight));
        return result;
    }

    /** Whether any child covers cell (x, y), ignoring the given view. */
    public boolean isOccupied(int x, int y, View ignore) {
        View child = getChildAt(x, y);
        return child != null && child != ignore;
    }

    /**
     * The first free spanX by spanY area in reading order, into cellXY (may be null); false when
     * the grid has none.
     */
    public boolean findCellForSpan(int[] cellXY, int spanX, int spanY) {
        return findCellForSpan(cellXY, spanX, spanY, null);
    }

    /** The same, counting the cells of ignore (an icon being moved away) as free. */
    public boolean findCellForSpan(int[] cellXY, int spanX, int spanY, View ignore) {
        for (int y = 0; y + spanY <= mCountY; y++) {
            for (int x = 0; x + spanX <= mCountX; x++) {
                boolean free = true;
                for (int i = x; i < x + spanX && free; i++) {
                    for (int j = y; j < y + spanY && free; j++) {
                        free = !isOccupied(i, j, ignore);
                    }
                }
                if (free) {
                    if (cellXY != null) {
                        cellXY[0] = x;
                        cellXY[1] = y;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Moves the child to cell (cellX, cellY), sliding it there over duration ms after delay ms;
     * false when there is no such child.
     */
    public boolean animateChildToPosition(final View child, int cellX, int cellY, int duration, int delay,
            boolean permanent, boolean adjustOccupied) {
        if (child == null || child.getParent() != this) {
            return false;
        }
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int dx = (lp.cellX - cellX) * getCellWidth();
        if (mInvertIfRtl && getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            dx = -dx;
        }
        int dy = (lp.cellY - cellY) * getCellHeight();
        lp.cellX = cellX;
        lp.cellY = cellY;
        if (child.getTag() instanceof com.ixvonix.lib.ItemInfo && permanent) {
            ((com.ixvonix.lib.ItemInfo) child.getTag()).cellX = cellX;
            ((com.ixvonix.lib.ItemInfo) child.getTag()).cellY = cellY;
        }
        requestLayout();
        child.setTranslationX(dx);
        child.setTranslationY(dy);
        child.animate().translationX(0).translationY(0).setDuration(duration).setStartDelay(delay).start();
        return true;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(0, 0, 1, 1);
    }

    /** Where a child stands in the grid: its first cell and how many cells it spans. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int cellX;
        public int cellY;
        public int cellHSpan;
        public int cellVSpan;

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }
    }
}
