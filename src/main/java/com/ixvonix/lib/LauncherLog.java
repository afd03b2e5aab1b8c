package com.ixvonix.lib;

/** Where an accessibility event on the launcher happened. */
public class LauncherLog {

    /** The target of an event: its kind, grid cell, page and container. */
    public static class AccessibilityTarget {
        public int targetType;
        public int gridX;
        public int gridY;
        public int pageIndex;
        public int containerType;
    }
}
