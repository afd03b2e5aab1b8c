/*
 * Subclasses supply the looper through getLooper; callers load steps with replaceTasks and then
 * call start, which posts MSG_NEXT_TASK. Each such message removes the head step and executes it
 * with taskCallback, whose result either posts the next message, records an activity to wait for,
 * or stops and empties the queue. onActivityResumed ends a wait only for the same activity
 * instance held in resumeActivity. States go READY to STARTED, may switch between STARTED and
 * WAIT_UNTIL_RESUME, and end in STOPPED, either on a stopping result or when the queue runs out.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs queued steps one after another on the handler's looper; a step may pause
 * the queue until a given activity is resumed.
 */
public abstract class ActivityTaskDispatcher implements Application.ActivityLifecycleCallbacks {
    public final static int MSG_NEXT_TASK = 1001;
    @NonNull
    public final List<FlowStep> pendingTasks = new ArrayList<>();
    public DispatchState state = DispatchState.READY;
    public WeakReference<Activity> resumeActivity = null;
    public FlowStep.StepListener taskCallback = new FlowStep.StepListener() {
        @Override
        public void onStep(@NonNull FlowStep task) {
            // Results that arrive while not STARTED are dropped, so a step finishing after a stop
            // or during a wait changes nothing.
            if (state == DispatchState.STARTED) {
                switch (task.getResult()) {
                    case Continue:
                        handler.sendEmptyMessage(MSG_NEXT_TASK);
                        break;
                    case WaitUntilActivityResume:
                        // With no activity to wait for, the wait is skipped and the queue simply
                        // moves on.
                        Activity activity = task.getActivity();
                        if (activity != null) {
                            waitForResume(activity);
                        } else {
                            handler.sendEmptyMessage(MSG_NEXT_TASK);
                        }
                        break;
                    // Any other result ends the run: the queue is cleared and the state becomes
                    // STOPPED.
                    default:
                        stopDispatch();
                        break;
                }
            }
        }
    };
    @NonNull
    public final Handler handler = new Handler(getLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_NEXT_TASK) {
                FlowStep task = null;
                // Removal is guarded by the same lock that replaceTasks and clearQueue use on this
                // list.
                synchronized (pendingTasks) {
                    if (pendingTasks.size() > 0) {
                        task = pendingTasks.remove(0);
                    }
                }
                if (task != null) {
                    task.execute(taskCallback);
                } else {
                    // An empty queue is how a run finishes normally, leaving the state STOPPED.
                    stopDispatch();
                }
            }
        }
    };

    public ActivityTaskDispatcher() {
        initialize();
    }

    private void clearQueue() {
        // Dropping posted messages keeps an already queued advance from running a step after the
        // queue is reset.
        handler.removeMessages(MSG_NEXT_TASK);
        resumeActivity = null;
        synchronized (pendingTasks) {
            pendingTasks.clear();
        }
    }

    private void resumeFromWait() {
        if (state == DispatchState.WAIT_UNTIL_RESUME) {
            state = DispatchState.STARTED;
            handler.sendEmptyMessage(MSG_NEXT_TASK);
        }
    }

    private void stopDispatch() {
        clearQueue();
        state = DispatchState.STOPPED;
    }

    private void waitForResume(@NonNull Activity activity) {
        state = DispatchState.WAIT_UNTIL_RESUME;
        resumeActivity = new WeakReference<>(activity);
    }

    /**
     * WAIT_UNTIL_RESUME counts as running, so replaceTasks and start are ignored while waiting.
     */
    public boolean isRunning() {
        return (state != DispatchState.READY && state != DispatchState.STOPPED);
    }

    @NonNull
    public abstract Looper getLooper();

    public void initialize() {
        clearQueue();
        state = DispatchState.READY;
    }

    /**
     * Has no effect while running; the given steps are appended after clearing, so later changes
     * to the caller's list do not affect the queue.
     */
    public void replaceTasks(@NonNull List<FlowStep> tasks) {
        if (!isRunning()) {
            synchronized (pendingTasks) {
                pendingTasks.clear();
                pendingTasks.addAll(tasks);
            }
        }
    }

    /**
     * Works from READY or STOPPED; because a stop empties the queue, restarting without a new
     * replaceTasks posts one message that finds nothing and stops again at once.
     */
    public void start() {
        if (!isRunning()) {
            state = DispatchState.STARTED;
            handler.sendEmptyMessage(MSG_NEXT_TASK);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (state == DispatchState.WAIT_UNTIL_RESUME) {
            Activity expectedResumeActivity = resumeActivity != null ? resumeActivity.get() : null;
            // Comparison is by identity; if the referenced activity has been collected, get
            // returns null, nothing matches, and the dispatcher stays waiting.
            if (activity != null && activity == expectedResumeActivity) {
                resumeActivity = null;
                resumeFromWait();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public enum DispatchState {
        READY,
        STARTED,
        STOPPED,
        WAIT_UNTIL_RESUME
    }
}
