/*
 * Bridges a dialog's dismissal back into the flow: each time the dialog closes, it completes the
 * owning DialogStep with the listener captured at construction.
 */
package com.ixvonix.lib;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final FlowStep.StepListener listener;
    public final DialogStep dialogStep;

    public DialogDismissListener(DialogStep dialogStep, FlowStep.StepListener listener) {
        this.dialogStep = dialogStep;
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dialogStep.complete(listener);
    }
}
