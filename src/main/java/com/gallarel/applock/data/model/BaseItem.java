package com.gallarel.applock.data.model;

/**
 * A row of the app lock lists. The type picks the row layout in AppLockListAdapter: 0 direct,
 * 1 title, 2 app.
 */
public abstract class BaseItem {

    public static final int TYPE_DIRECT = 0;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_APP = 2;

    public abstract int getType();
}
