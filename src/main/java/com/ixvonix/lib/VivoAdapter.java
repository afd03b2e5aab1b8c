package com.ixvonix.lib;

/** The brand adapter for Vivo devices (see BaseToggle). */
public class VivoAdapter extends BaseToggle {
    @Override
    public boolean isEnabled() {
        return true;
    }
}
