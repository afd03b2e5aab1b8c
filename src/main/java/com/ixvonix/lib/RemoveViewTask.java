/*
 * Runnable that removes one view from an OverlayDialog's container; ViewGroup.removeView does
 * nothing for a view that is not a child.
 */
package com.ixvonix.lib;

import android.view.View;

public final class RemoveViewTask implements Runnable {
    public final OverlayDialog dialog;
    public final View view;

    public RemoveViewTask(OverlayDialog overlayDialog, View view) {
        this.dialog = overlayDialog;
        this.view = view;
    }

    @Override
    public final void run() {
        OverlayDialog.getContainer(this.dialog).removeView(this.view);
    }
}
