/*
 * Drives a LifecycleRegistry by posting each requested event to the front of a Handler queue.
 * Before posting a new event it runs any earlier pending one inline, so events reach the registry
 * in the order they were requested even if the queue has not run yet.
 */
package com.ixvonix.lib;

import androidx.lifecycle.LifecycleRegistry;

import androidx.lifecycle.Lifecycle;

import androidx.annotation.NonNull;

import android.os.Handler;

public class LifecycleDispatcher {
    public static class EventRunnable implements Runnable {
        public final LifecycleRegistry registry;
        public final Lifecycle.Event event;
        /**
         * Makes run idempotent: an event first run inline by dispatchEvent and later run again by
         * the handler reaches the registry only once.
         */
        public boolean dispatched = false;

        public EventRunnable(@NonNull LifecycleRegistry registry, Lifecycle.Event event) {
            this.registry = registry;
            this.event = event;
        }

        @Override
        public void run() {
            if (!dispatched) {
                registry.handleLifecycleEvent(event);
                dispatched = true;
            }
        }
    }

    public EventRunnable pendingTask;
    public final LifecycleRegistry registry;
    public final Handler handler;

    public LifecycleDispatcher(@NonNull LifecycleHolder provider) {
        registry = new LifecycleRegistry(provider);
        // The no-argument Handler binds to the calling thread's Looper, so the dispatcher must be
        // built on a thread that has one, and events are delivered there.
        handler = new Handler();
    }

    // Runs any still-pending event first, then queues the new one at the front.
    private void dispatchEvent(Lifecycle.Event event) {
        if (pendingTask != null) {
            pendingTask.run();
        }
        pendingTask = new EventRunnable(registry, event);
        handler.postAtFrontOfQueue(pendingTask);
    }

    public Lifecycle getLifecycle() {
        return registry;
    }

    public void activate() {
        dispatchEvent(Lifecycle.Event.ON_START);
    }

    public void onCreate() {
        dispatchEvent(Lifecycle.Event.ON_CREATE);
    }

    /**
     * Two dispatches in a row: the second runs ON_STOP inline before queueing ON_DESTROY, so stop
     * always reaches the registry before destroy.
     */
    public void destroy() {
        dispatchEvent(Lifecycle.Event.ON_STOP);
        dispatchEvent(Lifecycle.Event.ON_DESTROY);
    }

    public void restart() {
        dispatchEvent(Lifecycle.Event.ON_START);
    }
}
