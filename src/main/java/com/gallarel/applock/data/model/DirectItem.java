package com.gallarel.applock.data.model;

/**
 * The row heading the selection list.
 */
public class DirectItem extends BaseItem {

    @Override
    public int getType() {
        return TYPE_DIRECT;
    }
}
