/*
 * An AdSlot that can be handed a lifecycle holder and an event to handle.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

public interface BoostEventHandler extends AdSlot {
    void handle(@NonNull LifecycleHolder lifecycleHolder, @NonNull mi.a lifecycleEvent);
}
