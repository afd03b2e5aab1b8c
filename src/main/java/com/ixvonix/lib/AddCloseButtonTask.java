/*
 * Lazily creates one close button for an OverlayDialog, adds it to the dialog's container with two
 * RelativeLayout rules at the square size from getCloseButtonSize, wires its click to dismiss the
 * dialog, and raises it above the other children. OverlayDialog.showCloseButton posts this task to
 * the main thread.
 */
package com.ixvonix.lib;

import android.view.View;
import android.widget.RelativeLayout;

public final class AddCloseButtonTask implements Runnable {
    public final OverlayDialog dialog;

    public AddCloseButtonTask(OverlayDialog overlayDialog) {
        this.dialog = overlayDialog;
    }

    @Override
    public final void run() {
        // The null check means the button is created and added once per dialog; later runs reuse
        // the stored button and only raise it.
        if (OverlayDialog.getCloseButton(this.dialog) == null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(OverlayDialog.getCloseButtonSize(), OverlayDialog.getCloseButtonSize());
            layoutParams.addRule(11);
            layoutParams.addRule(10);
            OverlayDialog.setCloseButton(this.dialog, new CloseButton(this.dialog.getContext()));
            OverlayDialog.getCloseButton(this.dialog).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AddCloseButtonTask.this.dialog.dismiss();
                }
            });
            OverlayDialog.getContainer(this.dialog).addView(OverlayDialog.getCloseButton(this.dialog), layoutParams);
        }
        // Runs on every pass, so a view that showView adds after the button exists does not end up
        // covering it.
        OverlayDialog.getCloseButton(this.dialog).bringToFront();
    }
}
