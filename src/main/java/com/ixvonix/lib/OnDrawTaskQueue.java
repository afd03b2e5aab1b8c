/*
 * Collects runnables through execute and, once the Launcher's root view draws, hands them all to
 * the TaskQueue and then unhooks itself. attach must run before any draw callback, since onDraw
 * and addDrawListener both use view. After run, detach clears the queue, removes both view
 * listeners and asks the Launcher to drop this executor.
 */
package com.ixvonix.lib;

import android.view.View;
import android.view.ViewTreeObserver;

import com.android.launcher3.Launcher;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class OnDrawTaskQueue implements Executor, ViewTreeObserver.OnDrawListener, Runnable, View.OnAttachStateChangeListener {
    public final TaskQueue runner;

    public Launcher launcher;
    public View view;
    public final ArrayList<Runnable> pendingTasks = new ArrayList<>();

    /**
     * Prevents registering the draw listener twice, for example when attach and a later window
     * attach both call addDrawListener.
     */
    public boolean listening;

    public OnDrawTaskQueue(TaskQueue runner) {
        this.runner = runner;
    }

    private void addDrawListener() {
        if (!listening) {
            view.getViewTreeObserver().addOnDrawListener(this);
            listening = true;
        }
    }

    public void attach(Launcher launcher) {
        this.launcher = launcher;
        view = launcher.getRootView();

        view.addOnAttachStateChangeListener(this);
        addDrawListener();
    }

    public void detach() {
        pendingTasks.clear();
        if (view != null) {
            view.getViewTreeObserver().removeOnDrawListener(this);
            view.removeOnAttachStateChangeListener(this);
            listening = false;
        }
        if (launcher != null) {
            launcher.clearPendingExecutor(this);
        }
    }

    @Override
    public void execute(Runnable command) {
        pendingTasks.add(command);
    }

    @Override
    public void onDraw() {
        // Posting moves run out of the draw pass, because ViewTreeObserver does not allow removing
        // an OnDrawListener while onDraw is being dispatched. Several draws before run may post
        // several times; the later runs find an empty list.
        view.post(this);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        addDrawListener();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {}

    @Override
    public void run() {
        for (Runnable task : pendingTasks) {
            runner.enqueue(task);
        }
        detach();
    }
}
