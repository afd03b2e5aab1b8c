package com.ixvonix.lib;

import com.android.launcher3.folder.Folder;

/** One tab of the open folders' title list: the folder's title, its hint, and whether it is being renamed. */
public class FolderItemInfo {

    public CharSequence title;
    public CharSequence hint;
    public boolean editing;
    /** The folder the tab names; null for a tab that names no folder (the all-apps page). */
    public Folder folder;

    public FolderItemInfo(CharSequence title, CharSequence hint, Folder folder) {
        this.title = title;
        this.hint = hint;
        this.folder = folder;
    }
}
