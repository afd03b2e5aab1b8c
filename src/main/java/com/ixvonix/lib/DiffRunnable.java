/*
 * Runs on the config's background executor to compute the diff between two list snapshots. It then
 * posts a ResultDispatcher to the differ's main-thread executor, which applies the result only if
 * generation still matches the latest submission.
 */
package com.ixvonix.lib;

import java.util.List;

public class DiffRunnable implements Runnable {
    public final ListDiffer listDiffer;
    public final List oldList;
    public final List newList;
    public final int generation;
    public final Runnable callback;

    public DiffRunnable(ListDiffer listDiffer, List oldList, List newList, int generation, Runnable callback) {
        this.listDiffer = listDiffer;
        this.oldList = oldList;
        this.newList = newList;
        this.generation = generation;
        this.callback = callback;
    }

    @Override
    public void run() {
        AsyncDiffer.DiffResult diffResult = AsyncDiffer.calculateDiff(new DiffCallbackAdapter(this));
        listDiffer.mainThreadExecutor.execute(new ResultDispatcher(this, diffResult));
    }
}
