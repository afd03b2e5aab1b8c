/*
 * Flow step that asks SetAsDefaultManager to show a try-again prompt and lets the prompt's
 * dismissal move the flow on.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

import android.app.Activity;

public class DialogStep extends FlowStep {

    public final FlowLoader flowLoader;
    public final Activity activity;

    public DialogStep(FlowLoader flowLoader, String name, Activity activity) {
        super(name);
        this.flowLoader = flowLoader;
        this.activity = activity;
    }

    @Override
    public void execute(@Nullable StepListener nextStepListener) {
        DialogDismissListener listener = null;
        if (nextStepListener != null) {
            listener = new DialogDismissListener(this, nextStepListener);
        }
        // With no activity, or when showTryAgain returns false, the step completes immediately.
        // Otherwise completion comes only from the dismiss listener, which is null when no next
        // listener was given.
        if (activity == null || !SetAsDefaultManager.getInstance().showTryAgain(activity, new ResumeRunnable(this), listener)) {
            complete(nextStepListener);
        }
    }

}
