/*
 * Keeps a RecyclerView list in step with newly submitted lists. submitListWithCallback handles an
 * identical list, a null list and a first list at once on the caller's thread; otherwise it sends
 * a DiffRunnable to the background executor. That runnable's ResultDispatcher later calls
 * latchList on the main executor, which stores the new list, pushes the diff to the
 * ListUpdateCallback and tells listeners. A rising generation counter means only the latest
 * submission's diff is applied.
 */
package com.ixvonix.lib;

import androidx.recyclerview.widget.ListUpdateCallback;

import androidx.recyclerview.widget.AdapterListUpdateCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public class ListDiffer<T> {
    public static final Executor defaultMainExecutor = new MainThreadExecutor();
    /**
     * Taken from the config, or the shared executor that posts to the main looper when the config
     * gives none.
     */
    public Executor mainThreadExecutor;
    public final AsyncDifferConfig<T> config;
    @Nullable
    public List<T> currentList;
    /**
     * Copy-on-write, so a listener added or removed during notification does not disturb the loop
     * in progress.
     */
    public final List<ListChangeListener<T>> listeners = new CopyOnWriteArrayList();
    public int maxScheduledGeneration;
    @NonNull
    public List<T> readOnlyList = Collections.emptyList();
    public final ListUpdateCallback updateCallback;

    public interface ListChangeListener<T> {
        void onCurrentListChanged(@NonNull List<T> previousList, @NonNull List<T> currentList);
    }

    public static class MainThreadExecutor implements Executor {
        public final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            this.handler.post(command);
        }
    }

    public ListDiffer(@NonNull RecyclerView.Adapter adapter, @NonNull AsyncDiffer.ItemDiffCallback<T> diffCallback) {
        this(new AdapterListUpdateCallback(adapter), new AsyncDifferConfig.Builder<>(diffCallback).build());
    }

    public ListDiffer(@NonNull ListUpdateCallback listUpdateCallback, @NonNull AsyncDifferConfig<T> config) {
        this.updateCallback = listUpdateCallback;
        this.config = config;
        if (config.getMainThreadExecutor() != null) {
            this.mainThreadExecutor = config.getMainThreadExecutor();
        } else {
            this.mainThreadExecutor = defaultMainExecutor;
        }
    }

    @NonNull
    public List<T> getReadOnlyList() {
        return this.readOnlyList;
    }

    public void addListener(@NonNull ListChangeListener<T> listener) {
        this.listeners.add(listener);
    }

    public void removeListener(@NonNull ListChangeListener<T> listener) {
        this.listeners.remove(listener);
    }

    public void submitList(@Nullable List<T> newList) {
        submitListWithCallback(newList, null);
    }

    public void submitListWithCallback(@Nullable List<T> newList, @Nullable Runnable commitCallback) {
        // The counter rises even on the early return, which voids any diff still pending. Example:
        // with current list A, submit B (generation 2, diff running), then submit A (generation
        // 3). A equals currentList, so the callback runs at once, and B's diff, tagged 2, is later
        // dropped.
        int runGeneration = this.maxScheduledGeneration + 1;
        this.maxScheduledGeneration = runGeneration;
        List<T> list = this.currentList;
        if (newList == list) {
            if (commitCallback != null) {
                commitCallback.run();
                return;
            }
            return;
        }
        List<T> previousList = this.readOnlyList;
        if (newList == null) {
            // list is non-null here, because a null list equal to newList has already returned.
            int countRemoved = list.size();
            this.currentList = null;
            this.readOnlyList = Collections.emptyList();
            this.updateCallback.onRemoved(0, countRemoved);
            notifyListeners(previousList, commitCallback);
        } else if (list == null) {
            this.currentList = newList;
            this.readOnlyList = Collections.unmodifiableList(newList);
            this.updateCallback.onInserted(0, newList.size());
            notifyListeners(previousList, commitCallback);
        } else {
            // currentList stays unchanged until latchList runs, so further submissions keep
            // diffing against it.
            this.config.getBackgroundExecutor().execute(new DiffRunnable(this, list, newList, runGeneration, commitCallback));
        }
    }

    public void latchList(@NonNull List<T> newList, @NonNull AsyncDiffer.DiffResult diffResult, @Nullable Runnable commitCallback) {
        List<T> previousList = this.readOnlyList;
        this.currentList = newList;
        this.readOnlyList = Collections.unmodifiableList(newList);
        // The lists are swapped before dispatching, so adapter callbacks already see the new list.
        diffResult.dispatchUpdatesTo(this.updateCallback);
        notifyListeners(previousList, commitCallback);
    }

    private void notifyListeners(@NonNull List<T> previousList, @Nullable Runnable commitCallback) {
        for (ListChangeListener<T> listener : this.listeners) {
            listener.onCurrentListChanged(previousList, this.readOnlyList);
        }
        // The commit callback runs after every listener has been told.
        if (commitCallback != null) {
            commitCallback.run();
        }
    }
}
