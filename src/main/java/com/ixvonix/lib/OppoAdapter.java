package com.ixvonix.lib;

/** The brand adapter for Oppo devices (see BaseToggle). */
public class OppoAdapter extends BaseToggle {
    @Override
    public boolean isEnabled() {
        return true;
    }
}
