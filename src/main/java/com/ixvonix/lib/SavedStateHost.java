/*
 * Lifecycle holder that also exposes a non-null SavedStateRegistry for saving and restoring state.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import androidx.savedstate.SavedStateRegistry;

public interface SavedStateHost extends LifecycleHolder {
    @NonNull
    SavedStateRegistry getSavedStateRegistry();
}
