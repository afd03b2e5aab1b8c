package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;

/** The pages of the home screen, one CellLayout each. */
public class Workspace extends PagedView {

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
