/*
 * Continuation passed to triggerFirstBoostingComplete: it completes the owning launcher step, then
 * queues a promo to run once the launcher resumes.
 */
package com.ixvonix.lib;

public class AfterAdRunnable implements Runnable {
    public final ShowBoostRunnable showBoostRunnable;

    public AfterAdRunnable(ShowBoostRunnable showBoostRunnable) {
        this.showBoostRunnable = showBoostRunnable;
    }

    @Override
    public void run() {
        showBoostRunnable.launcherStep.complete(showBoostRunnable.listener);
        showBoostRunnable.launcherStep.launcher.runAfterResume(new ShowPromoRunnable(this));
    }
}
