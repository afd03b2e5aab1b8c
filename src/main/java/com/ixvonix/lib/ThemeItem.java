package com.ixvonix.lib;

/** A theme the app is asked to open (see ContentItem). */
public class ThemeItem extends ContentItem {

    public ThemeItem(int index, String name, String url, String path) {
        super(index, name, url, path);
    }

    @Override
    public ContentType getType() {
        return ContentType.Theme;
    }
}
