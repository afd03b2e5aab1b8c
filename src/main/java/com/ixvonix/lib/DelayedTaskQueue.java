package com.ixvonix.lib;

import android.os.Handler;
import android.os.Looper;

/**
 * A one-shot timer on the main thread: schedule(delay) fires its task once after the delay;
 * scheduling again moves the time, cancel() stops it.
 */
public class DelayedTaskQueue implements Runnable {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private DelayedTask mTask;
    private boolean mPending;

    public void setOnFireListener(DelayedTask task) {
        mTask = task;
    }

    public void schedule(long delayMs) {
        mHandler.removeCallbacks(this);
        mPending = true;
        mHandler.postDelayed(this, delayMs);
    }

    public void cancel() {
        mHandler.removeCallbacks(this);
        mPending = false;
    }

    public boolean isPending() {
        return mPending;
    }

    @Override
    public void run() {
        mPending = false;
        if (mTask != null) {
            mTask.onFire(this);
        }
    }
}
