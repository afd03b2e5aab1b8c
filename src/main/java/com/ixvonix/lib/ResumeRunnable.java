/*
 * Callback passed to showTryAgain; it switches the dialog step to WaitUntilActivityResume and
 * records the step's own activity as the one to wait for.
 */
package com.ixvonix.lib;

public class ResumeRunnable implements Runnable {

    public final DialogStep dialogStep;

    public ResumeRunnable(DialogStep dialogStep) {
        this.dialogStep = dialogStep;
    }

    @Override
    public void run() {
        dialogStep.setNextState(FlowStep.StepState.WaitUntilActivityResume);
        dialogStep.setResumeActivity(dialogStep.activity);
    }
}
