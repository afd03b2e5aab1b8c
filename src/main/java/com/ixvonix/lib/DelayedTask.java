package com.ixvonix.lib;

/** Work a DelayedTaskQueue runs when its delay has passed. */
public interface DelayedTask {
    void onFire(DelayedTaskQueue queue);
}
