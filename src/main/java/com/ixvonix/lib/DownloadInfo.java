package com.ixvonix.lib;

/**
 * Which of a displacement wallpaper's two zips a download or an update is about: the full content
 * or the small preview. DisplacementWallpaperManager.kt calls it DownloadType.
 */
public enum DownloadInfo {
    CONTENT, PREVIEW
}
