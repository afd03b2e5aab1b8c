package com.ixvonix.lib;

/**
 * Where a displacement wallpaper's files are on this device: nothing yet, being downloaded,
 * downloaded (the zip is here) or ready (unpacked, can be shown). Stored by name in the
 * local_wallpaper table (resource_status). DisplacementWallpaperManager.kt calls it DownloadState.
 */
public enum ContentState {
    None, Downloading, Downloaded, Ready
}
