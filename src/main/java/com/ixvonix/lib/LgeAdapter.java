package com.ixvonix.lib;

/** The brand adapter for Lge devices (see BaseToggle). */
public class LgeAdapter extends BaseToggle {
    @Override
    public boolean isEnabled() {
        return true;
    }
}
