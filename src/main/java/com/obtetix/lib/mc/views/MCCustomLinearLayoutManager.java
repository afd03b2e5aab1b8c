/*
 * Linear layout manager whose vertical scrolling can be turned off by calling lockScroll; nothing
 * in this class turns it back on.
 */
package com.obtetix.lib.mc.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class MCCustomLinearLayoutManager extends LinearLayoutManager{
    /**
     * The field is public, so callers can also write it directly; setting it back to false brings
     * scrolling back.
     */
    public boolean scrollLocked=false;

    public MCCustomLinearLayoutManager(Context context){
        super(context);
    }

    public MCCustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MCCustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void lockScroll(){
        scrollLocked=true;
    }

    @Override
    public boolean canScrollVertically() {
        // When locked this reports false, so vertical scrolling is turned off; otherwise the
        // parent's answer decides, which is false for a horizontal orientation.
        return !scrollLocked && super.canScrollVertically();
    }
}
