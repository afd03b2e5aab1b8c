package com.android.launcher3.dwmanager;

/**
 * Too little free storage to download or unpack a displacement wallpaper.
 */
public class DWNoStorageException extends DWException {
    public DWNoStorageException() {
        super("Not enough storage for the wallpaper");
    }
}
