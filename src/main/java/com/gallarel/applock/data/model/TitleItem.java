package com.gallarel.applock.data.model;

/**
 * A category title row.
 */
public class TitleItem extends BaseItem {

    private final String category;

    public TitleItem(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    @Override
    public int getType() {
        return TYPE_TITLE;
    }
}
