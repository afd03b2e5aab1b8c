package com.ixvonix.lib;

/**
 * Told by DisplacementWallpaperRenderer when it has loaded a wallpaper's pictures (on the thread
 * that loaded them).
 */
public interface ReadyListener {
    void onReady(String themeDir);
}
