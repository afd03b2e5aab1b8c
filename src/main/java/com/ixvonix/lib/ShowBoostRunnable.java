package com.ixvonix.lib;

import com.obtetix.lib.mc.activities.MCBoostResultActivity;
import com.android.launcher3.Workspace;

/**
 * Runs after the boost is prepared. Its path depends on whether this launcher was the default home
 * when the step started.
 */
public class ShowBoostRunnable implements Runnable {

    public final boolean isDefaultHome;
    public final FlowStep.StepListener listener;
    public final LauncherStep launcherStep;

    public ShowBoostRunnable(LauncherStep launcherStep, boolean isDefaultHome, FlowStep.StepListener listener) {
        this.launcherStep = launcherStep;
        this.isDefaultHome = isDefaultHome;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (isDefaultHome) {
            // needBoost starts from whether memory is low (DeviceMetrics.shouldBoost). It is
            // recomputed only when the launcher has focus, the workspace is visible, no overlay is
            // open and a workspace exists. It is
            // then true only if no page is moving and the current page is at or past the first
            // page index.
            boolean needBoost = DeviceMetrics.shouldBoost(launcherStep.activity);
            if (launcherStep.launcher.hasWindowFocus() && launcherStep.launcher.isWorkspaceVisible()) {
                if (!launcherStep.launcher.isOverlayOpen()) {
                    Workspace workspace = launcherStep.launcher.getWorkspace();
                    if (null != workspace) {
                        needBoost = !workspace.isPageMoving() && workspace.getCurrentPage() >= workspace.getFirstPageIndex();
                    }
                }
            }
            // The boost's result screen; a boost that is not needed now runs there silently.
            launcherStep.activity.startActivity(MCBoostResultActivity.createIntent(launcherStep.activity, !needBoost));
            launcherStep.complete(listener);
        } else {
            // When this launcher is not the default home, completing the step is deferred to
            // AfterAdRunnable, which runs after the prompt.
            SetAsDefaultManager.getInstance().triggerFirstBoostingComplete(launcherStep.launcher, new AfterAdRunnable(this));
        }
    }
}
