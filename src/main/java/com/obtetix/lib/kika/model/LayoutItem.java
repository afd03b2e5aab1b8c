package com.obtetix.lib.kika.model;

import androidx.annotation.Nullable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

/**
 * One section of the store's layout page: a titled group of items (cards) of one type.
 */
@JsonObject
public class LayoutItem {
    @JsonField
    public int type;

    @JsonField
    public String title;

    @JsonField
    public String key;

    @JsonField
    public String background;

    @JsonField
    public String url;

    @Nullable
    @JsonField
    public List<Item> items;

    @JsonField
    public int prefer;

    @JsonField
    public int cateSort;

    @Override
    public String toString() {
        return "LayoutItem{type=" + type + ", title=" + title + ", key=" + key + ", items=" + items + "}";
    }
}
