package com.ixvonix.lib;

import android.content.Intent;

/**
 * An item on the home screen: where it stands (container, screen, cell and span) and what it
 * shows and starts.
 */
public class ItemInfo {

    public static final long CONTAINER_DESKTOP = -100;
    public static final long CONTAINER_HOTSEAT = -101;

    public long container = CONTAINER_DESKTOP;
    public long screenId = -1;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    /** Place in reading order inside a folder or panel grid. */
    public int rank;
    /** What kind of item: 0 app, 1 shortcut, 2 folder, 7 deep shortcut. */
    public int itemType;
    public CharSequence title;
    /** What accessibility services read for the item (its title unless set otherwise). */
    public CharSequence contentDescription;
    public Intent intent;

    public Intent getIntent() {
        return intent;
    }
}
