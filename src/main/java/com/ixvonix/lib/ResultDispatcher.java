package com.ixvonix.lib;

// Applies a computed diff on the main thread if no newer list was submitted meanwhile.
public class ResultDispatcher implements Runnable {
    public final AsyncDiffer.DiffResult diffResult;
    public final DiffRunnable diffRunnable;

    public ResultDispatcher(DiffRunnable diffRunnable, AsyncDiffer.DiffResult diffResult) {
        this.diffRunnable = diffRunnable;
        this.diffResult = diffResult;
    }

    @Override
    public void run() {
        // A newer submit bumps maxScheduledGeneration, so a stale diff is dropped and its commit
        // callback never runs.
        if (diffRunnable.listDiffer.maxScheduledGeneration == diffRunnable.generation) {
            diffRunnable.listDiffer.latchList(diffRunnable.newList, diffResult, diffRunnable.callback);
        }
    }
}
