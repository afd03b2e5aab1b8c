package com.ixvonix.lib;

/** A wallpaper the app is asked to open (see ContentItem). */
public class WallpaperItem2 extends ContentItem {

    public WallpaperItem2(int index, String name, String url, String path) {
        super(index, name, url, path);
    }

    @Override
    public ContentType getType() {
        return ContentType.Wallpaper;
    }
}
