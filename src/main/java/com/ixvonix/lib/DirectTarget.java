package com.ixvonix.lib;

/**
 * Where a store screen (ThemeCenterActivity) goes when it is left: LAUNCHER opens the home screen
 * after it (ThemeCenterActivity.withDirectTarget).
 */
public enum DirectTarget {
    LAUNCHER
}
