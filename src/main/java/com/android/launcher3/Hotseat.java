package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;

/** The row of icons at the bottom of the home screen, the same on every page. */
public class Hotseat extends CellLayout {

    public Hotseat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
