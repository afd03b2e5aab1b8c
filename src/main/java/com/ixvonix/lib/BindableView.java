package com.ixvonix.lib;

/** A suggestion row view that shows one ListItem2 and reports clicks to its host. */
public interface BindableView {
    void bind(ListItem2 item, String query);

    void attach(AdapterHost<?> host, long itemId);
}
