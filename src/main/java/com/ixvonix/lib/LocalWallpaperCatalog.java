package com.ixvonix.lib;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * The displacement wallpapers downloaded to this device (the local_wallpaper table).
 */
public final class LocalWallpaperCatalog extends BaseWallpaperList {

    /**
     * Points each wallpaper's thumbnail at its unpacked picture on this device, where there is
     * one (content first, then preview); the others keep their thumbnail URL.
     */
    public void resolvePaths(@NonNull Context context) {
        for (DisplacementWallpaperDetail detail : getDetails()) {
            String contentDir = detail.getContentDirPath(context);
            File content = new File(contentDir, DisplacementWallpaperRenderer.IMAGE_FILE);
            File preview = new File(detail.getResourcePath(context));
            if (!TextUtils.isEmpty(contentDir) && content.isFile()) {
                detail.setThumbnailPath(content.getPath());
            } else if (preview.isFile()) {
                detail.setThumbnailPath(preview.getPath());
            }
        }
    }
}
