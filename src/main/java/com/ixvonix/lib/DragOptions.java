package com.ixvonix.lib;

/** How a drag is started: by touch, or for accessibility without a pointer. */
public class DragOptions {
    public boolean isAccessibleDrag;
}
