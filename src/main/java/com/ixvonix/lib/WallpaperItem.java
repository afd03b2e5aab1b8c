package com.ixvonix.lib;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * One wallpaper of the wallpaper lists (online or downloaded): what the lists and screens show
 * (name, author, thumbnail, counts, lock) and where its files live on this device
 * (getDirectoryPath). Two items are equal when their ids are.
 */
public class WallpaperItem {
    @NonNull
    private final String id;
    @Nullable
    private String name;
    @Nullable
    private String author;
    /** The thumbnail's URL on the server. */
    @Nullable
    private String thumb;
    /** A local file standing for the thumbnail once the wallpaper's files are on this device. */
    @Nullable
    private String thumbnailPath;
    private int downloadCount;
    private int likeCount;
    @NonNull
    private LockType lockType = LockType.NONE;

    public WallpaperItem(@NonNull String id) {
        this.id = id;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public void setName(@Nullable String name) {
        this.name = name;
    }

    @Nullable
    public String getAuthor() {
        return author;
    }

    public void setAuthor(@Nullable String author) {
        this.author = author;
    }

    @Nullable
    public String getThumb() {
        return thumb;
    }

    public void setThumb(@Nullable String thumb) {
        this.thumb = thumb;
    }

    /** The local thumbnail file when there is one, else the thumbnail's URL. */
    @Nullable
    public String getThumbnailPath() {
        return TextUtils.isEmpty(thumbnailPath) ? thumb : thumbnailPath;
    }

    public void setThumbnailPath(@Nullable String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    /** The picture of the wallpaper as a still image (what a static wallpaper is made of). */
    @Nullable
    public String getImageUrl() {
        return getThumbnailPath();
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    @NonNull
    public LockType getLockType() {
        return lockType;
    }

    public void setLockType(@NonNull LockType lockType) {
        this.lockType = lockType;
    }

    /**
     * This wallpaper's own directory, ending with a separator (files/displacement/<id>/); ""
     * when the id cannot name a directory.
     */
    @NonNull
    public String getDirectoryPath(@NonNull Context context) {
        return StorageConstants.getWallpaperDirPath(context, id);
    }

    /** Where the preview zip is unpacked. */
    @NonNull
    public String getPreviewDirPath(@NonNull Context context) {
        String dir = getDirectoryPath(context);
        return TextUtils.isEmpty(dir) ? "" : dir + "preview" + File.separator;
    }

    /** Where the content zip is unpacked: what the live wallpaper renders. */
    @NonNull
    public String getContentDirPath(@NonNull Context context) {
        String dir = getDirectoryPath(context);
        return TextUtils.isEmpty(dir) ? "" : dir + "content" + File.separator;
    }

    /** The unpacked preview picture; it exists once the preview is ready. */
    @NonNull
    public String getResourcePath(@NonNull Context context) {
        String dir = getPreviewDirPath(context);
        return TextUtils.isEmpty(dir) ? "" : dir + DisplacementWallpaperRenderer.IMAGE_FILE;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WallpaperItem && id.equals(((WallpaperItem) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return "id: " + id + ", name: " + name + ", lockType: " + lockType;
    }
}
