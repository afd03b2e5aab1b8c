package com.android.launcher3.folder;

/** A folder's icon on the home screen: it previews the folder's first items. */
public class FolderIcon {

    /** How many of a folder's items its icon previews. */
    public static final int NUM_ITEMS_IN_PREVIEW = 4;
}
