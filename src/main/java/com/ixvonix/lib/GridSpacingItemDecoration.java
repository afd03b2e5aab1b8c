/*
 * Spaces a grid of fixed-width items across the parent's inner width, with fixed spacing at both
 * outer edges and a row gap above every row but the first. getItemOffsets first refreshes the
 * cached column values through calculateSpacing, which recomputes them only when the parent width
 * changes. It then picks a left offset by column.
 */
package com.ixvonix.lib;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public static final Companion Companion;
    public final int spanCount;
    public final int itemWidth;
    public final int edgeSpacing;
    public final float rowSpacing;
    public boolean initialized;
    private int lastParentWidth;

    /**
     * Set in calculateSpacing: edgeOffset is a cell's width beyond the item minus the edge
     * spacing, offsetStep is that same width beyond the item, and columnSpacing is the inner space
     * left after all items and both edges, split over spanCount - 1 gaps.
     */
    public float edgeOffset;
    public float offsetStep;
    public float columnSpacing;

    public GridSpacingItemDecoration(int spanCount, int itemWidth, int edgeSpacing, float rowSpacing) {
        super();
        this.spanCount = spanCount;
        this.itemWidth = itemWidth;
        this.edgeSpacing = edgeSpacing;
        this.rowSpacing = rowSpacing;
    }

    // Computes the column offsets from the parent's inner width, again whenever the width changes.
    private void calculateSpacing(View parent) {
        float remainSpacing;
        // Offsets are kept until the parent width differs from the one they were computed from.
        if (this.initialized && this.lastParentWidth == parent.getWidth()) {
            return;
        } else {
            this.initialized = true;
            this.lastParentWidth = parent.getWidth();
            // Example: width 1000, no padding, spanCount 4, itemWidth 200 and edgeSpacing 20 give
            // cellWidth 250 and 1000 - 800 - 40 = 160 left over, so columnSpacing is 160 / 3 ≈
            // 53.3, offsetStep is 50 and edgeOffset is 30.
            remainSpacing = (float) (parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight());
            float cellWidth = remainSpacing / (float)this.spanCount;
            remainSpacing -= (float)(this.spanCount * this.itemWidth);
            remainSpacing -= (float)(this.edgeSpacing * 2);
            this.columnSpacing = remainSpacing / (float)(this.spanCount - 1);
            this.offsetStep = cellWidth - (float)this.itemWidth;
            this.edgeOffset = cellWidth - (float)this.itemWidth - (float)this.edgeSpacing;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemIndex = parent.getChildAdapterPosition(view);
        calculateSpacing(parent);

        outRect.right = 0;
        outRect.left = 0;
        // The column comes from the adapter position; with spanCount 1 each item is in column 0,
        // which is also the last column, so it takes the last-column branch.
        int columnIndex = itemIndex % this.spanCount;
        if (columnIndex == this.spanCount - 1) { // Last
            outRect.left = (int) edgeOffset;
            outRect.right = edgeSpacing;
        } else if (columnIndex == 0) { // First
            outRect.left = edgeSpacing;
        } else {
            // Middle columns start at -edgeOffset and add one columnSpacing, plus (columnIndex -
            // 1) times columnSpacing minus offsetStep; in the example, column 1 gets -30 + 53 = 23
            // and column 2 gets -30 - 50 + 53 + 53 = 26.
            outRect.left = -(int)this.edgeOffset;
            if (columnIndex - 1 > 0) {
                outRect.left += (int) (-this.offsetStep * (columnIndex - 1));
                outRect.left += (int) (this.columnSpacing * (columnIndex - 1));
            }
            outRect.left += (int) this.columnSpacing;
        }
        // The row is the position divided by spanCount, so the first spanCount items get no top
        // offset.
        if ((itemIndex / this.spanCount) > 0) {
            outRect.top = (int) rowSpacing;
        }
    }

    static {
        Companion = new Companion();
    }

    public static final class Companion {

        public static final class Builder {
            public int spanCount;
            public int itemWidth;
            public int edgeSpacing;
            public float rowSpacing;

            public final Builder setSpanCount(int spanCount) {
                this.spanCount = spanCount;
                return this;
            }

            public final Builder setItemWidth(int itemWidth) {
                this.itemWidth = itemWidth;
                return this;
            }

            public final Builder setEdgeSpacing(int edgeSpacing) {
                this.edgeSpacing = edgeSpacing;
                return this;
            }

            public final Builder setRowSpacing(float rowSpacing) {
                this.rowSpacing = rowSpacing;
                return this;
            }

            public final GridSpacingItemDecoration build() {
                return new GridSpacingItemDecoration(this.spanCount, this.itemWidth, this.edgeSpacing, this.rowSpacing);
            }
        }

    }
}
