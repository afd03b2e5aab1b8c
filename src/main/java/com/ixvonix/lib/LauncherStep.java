/*
 * Boost step: if MiscPreferences flags boost-after-setup-complete, it completes immediately.
 * Otherwise it asks the Launcher to prepare a boost and passes control to a ShowBoostRunnable.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

import android.app.Activity;

import com.android.launcher3.Launcher;

public class LauncherStep extends FlowStep {

    public final FlowLoader flowLoader;
    public final Activity activity;
    public final Launcher launcher;

    public LauncherStep(FlowLoader flowLoader, String name, Activity activity, Launcher launcher) {
        super(name);
        this.flowLoader = flowLoader;
        this.activity = activity;
        this.launcher = launcher;
    }

    @Override
    public void execute(@Nullable StepListener nextStepListener) {
        boolean boostAfterSetupComplete = MiscPreferences.getInstance().isBoostAfterSetupComplete();
        if (boostAfterSetupComplete) {
            complete(nextStepListener);
        } else {
            // The default-home result is computed once here and handed both to prepareBoost and to
            // the runnable, which branches on it.
            boolean isDefaultHomeSet = DefaultLauncherHelper2.isDefaultHomeSet(activity, launcher.getComponentName());
            // Completion is left to ShowBoostRunnable, either directly or through AfterAdRunnable,
            // so this branch does not call complete.
            launcher.prepareBoost(isDefaultHomeSet, new ShowBoostRunnable(this, isDefaultHomeSet, nextStepListener));
        }
    }
}
