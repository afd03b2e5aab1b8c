package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of wallpapers (the online catalog or the downloaded ones), looked up by id.
 * getWallpapers is the list itself, so adding to it adds to the catalog.
 */
public class BaseWallpaperList {
    @NonNull
    private final List<WallpaperItem> wallpapers = new ArrayList<>();

    @NonNull
    public List<WallpaperItem> getWallpapers() {
        return wallpapers;
    }

    /** The displacement wallpapers of the list, in order (a copy). */
    @NonNull
    public List<DisplacementWallpaperDetail> getDetails() {
        List<DisplacementWallpaperDetail> details = new ArrayList<>();
        synchronized (wallpapers) {
            for (WallpaperItem item : wallpapers) {
                if (item instanceof DisplacementWallpaperDetail) {
                    details.add((DisplacementWallpaperDetail) item);
                }
            }
        }
        return details;
    }

    @Nullable
    public WallpaperItem getWallpaper(@Nullable String id) {
        synchronized (wallpapers) {
            for (WallpaperItem item : wallpapers) {
                if (item.getId().equals(id)) {
                    return item;
                }
            }
        }
        return null;
    }

    @Nullable
    public DisplacementWallpaperDetail getDetail(@Nullable String id) {
        WallpaperItem item = getWallpaper(id);
        return item instanceof DisplacementWallpaperDetail ? (DisplacementWallpaperDetail) item : null;
    }

    public boolean contains(@NonNull WallpaperItem item) {
        return getWallpaper(item.getId()) != null;
    }

    /** Adds the item, replacing an item with the same id. */
    public void add(@NonNull WallpaperItem item) {
        synchronized (wallpapers) {
            int index = wallpapers.indexOf(item);
            if (index >= 0) {
                wallpapers.set(index, item);
            } else {
                wallpapers.add(item);
            }
        }
    }

    public void remove(@NonNull WallpaperItem item) {
        synchronized (wallpapers) {
            wallpapers.remove(item);
        }
    }

    public void updateUnlockState(@NonNull String id, @NonNull LockType lockType) {
        WallpaperItem item = getWallpaper(id);
        if (item != null) {
            item.setLockType(lockType);
        }
    }
}
