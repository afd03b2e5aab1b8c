/*
 * Overrides BaseToggle so that isEnabled returns true in every case.
 */
package com.ixvonix.lib;

public class LenovoAdapter extends BaseToggle {
    @Override
    public boolean isEnabled() {
        return true;
    }
}
