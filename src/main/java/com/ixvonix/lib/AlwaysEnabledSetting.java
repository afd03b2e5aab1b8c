/*
 * A BaseToggle whose isEnabled always returns true.
 */
package com.ixvonix.lib;

public class AlwaysEnabledSetting extends BaseToggle {
    @Override
    public boolean isEnabled() {
        return true;
    }
}
