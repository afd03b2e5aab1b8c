package com.ixvonix.lib;

/**
 * Ad slot that also receives lifecycle events together with their holder.
 */
public interface BoostEventHandler extends AdSlot {
    void handle(@l0 LifecycleHolder lifecycleHolder, @l0 mi.a lifecycleEvent);
}
