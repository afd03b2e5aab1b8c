package com.android.launcher3;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

/** A row of dots, one per page; the dot of the page shown is drawn highlighted. */
public class PageIndicator extends LinearLayout {

    /** One page's dot. */
    public static class PageMarker {
    }

    private static final int ACTIVE_COLOR = 0xFFFFFFFF;
    private static final int INACTIVE_COLOR = 0x66FFFFFF;

    private final ArrayList<PageMarker> markers = new ArrayList<>();
    private int activeMarker = -1;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public int getMarkerCount() {
        return markers.size();
    }

    public int getActiveMarker() {
        return activeMarker;
    }

    public void addMarkers(ArrayList<PageMarker> newMarkers, boolean allowAnimations) {
        for (PageMarker marker : newMarkers) {
            markers.add(marker);
            addView(createDot());
        }
        updateDots();
    }

    public void removeMarker(int index, boolean allowAnimations) {
        if (index < 0 || index >= markers.size()) {
            return;
        }
        markers.remove(index);
        removeViewAt(index);
        if (activeMarker >= markers.size()) {
            activeMarker = markers.size() - 1;
        }
        updateDots();
    }

    public void removeAllMarkers(boolean allowAnimations) {
        markers.clear();
        removeAllViews();
        activeMarker = -1;
    }

    public void setActiveMarker(int index) {
        activeMarker = index;
        updateDots();
    }

    private View createDot() {
        int size = Math.round(6 * getResources().getDisplayMetrics().density);
        View dot = new View(getContext());
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        dot.setBackground(shape);
        LayoutParams lp = new LayoutParams(size, size);
        lp.leftMargin = lp.rightMargin = size / 2;
        dot.setLayoutParams(lp);
        return dot;
    }

    private void updateDots() {
        for (int i = 0; i < getChildCount(); i++) {
            ((GradientDrawable) getChildAt(i).getBackground())
                    .setColor(i == activeMarker ? ACTIVE_COLOR : INACTIVE_COLOR);
            getChildAt(i).setSelected(i == activeMarker);
        }
    }
}
