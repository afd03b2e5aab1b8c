package com.ixvonix.lib;

/** The brand adapter for Huawei devices (see BaseToggle). */
public class HuaweiAdapter extends BaseToggle {
    @Override
    public boolean isEnabled() {
        return true;
    }
}
