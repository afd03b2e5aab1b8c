package com.ixvonix.lib;

/** Told when the rows of an AdapterHost change. */
public interface AdapterObserver {
    void onChanged();
}
