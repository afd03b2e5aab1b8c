package com.obtetix.lib.nxn.model;

import androidx.annotation.Nullable;

import com.obtetix.lib.nxn.model.app.MNXNItem;
import com.obtetix.lib.nxn.model.app.MNXNLayoutItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a store list built from a layout section (LayoutEntryBuilder): a section title, or
 * one card of the section with its view type (10001 app card, 18 category card, 17 whole section).
 */
public class MNXNLayoutItemEntry {
    public static final int TYPE_TITLE = 10000;

    private final int type;
    @Nullable
    private final String title;
    @Nullable
    private final String key;
    private final List<MNXNItem> items;
    @Nullable
    private final MNXNLayoutItem layoutItem;

    private MNXNLayoutItemEntry(int type, @Nullable String title, @Nullable String key,
                                List<MNXNItem> items, @Nullable MNXNLayoutItem layoutItem) {
        this.type = type;
        this.title = title;
        this.key = key;
        this.items = items != null ? items : new ArrayList<MNXNItem>();
        this.layoutItem = layoutItem;
    }

    /** The title row of a section. */
    public static MNXNLayoutItemEntry createTitle(MNXNLayoutItem item) {
        return new MNXNLayoutItemEntry(TYPE_TITLE, item.title, item.key, new ArrayList<MNXNItem>(), item);
    }

    /** A card showing items of the section titled title with key key. */
    public static MNXNLayoutItemEntry createItem(int type, List<MNXNItem> items, @Nullable String title, @Nullable String key) {
        return new MNXNLayoutItemEntry(type, title, key, items, null);
    }

    /** A card showing a whole section. */
    public static MNXNLayoutItemEntry createItem(int type, MNXNLayoutItem item) {
        return new MNXNLayoutItemEntry(type, item.title, item.key, item.items, item);
    }

    public int getType() {
        return type;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    /** The key of the section this row belongs to. */
    @Nullable
    public String getKey() {
        return key;
    }

    public List<MNXNItem> getItems() {
        return items;
    }

    @Nullable
    public MNXNLayoutItem getLayoutItem() {
        return layoutItem;
    }
}
