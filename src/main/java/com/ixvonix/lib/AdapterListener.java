package com.ixvonix.lib;

/** Told which row of an AdapterHost was clicked or long-clicked. */
public interface AdapterListener {
    void onItemClicked(long itemId);

    void onItemLongClicked(long itemId);
}
