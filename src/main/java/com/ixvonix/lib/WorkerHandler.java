/*
 * A Handler on a given looper that also keeps the HandlerThread that looper came from.
 */
package com.ixvonix.lib;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class WorkerHandler extends Handler {
    public WorkerHandler(HandlerThread thread, Looper looper) {
        super(looper);
        this.thread = thread;
    }

    public final HandlerThread thread;
}
