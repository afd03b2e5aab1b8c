package com.android.launcher3.folder;

import android.content.Context;
import android.util.AttributeSet;

import com.android.launcher3.CellLayout;

/** The grid of icons inside an open folder (icons there get no gap above their names). */
public class FolderCellLayout extends CellLayout {

    public FolderCellLayout(Context context) {
        super(context);
    }

    public FolderCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FolderCellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
