package com.android.launcher3.dwmanager;

/**
 * A displacement wallpaper operation (unzip, state check) that did not succeed.
 */
public class DWException extends Exception {
    public DWException() {
        super("Displacement wallpaper operation failed");
    }

    public DWException(String message) {
        super(message);
    }
}
