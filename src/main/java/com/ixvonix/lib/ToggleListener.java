/*
 * Callback invoked with a boolean enabled state when something is switched.
 */
package com.ixvonix.lib;

public interface ToggleListener {
    void onToggle(boolean enabled);
}
