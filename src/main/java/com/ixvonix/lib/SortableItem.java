package com.ixvonix.lib;

/** An item offered in a selector, and whether it starts out selected. */
public class SortableItem {

    private final ItemInfo mItem;
    public boolean selected;

    public SortableItem(ItemInfo item, boolean selected) {
        mItem = item;
        this.selected = selected;
    }

    public ItemInfo getItem() {
        return mItem;
    }
}
