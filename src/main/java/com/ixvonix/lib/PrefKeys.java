package com.ixvonix.lib;

/** Keys the call-theme screens keep in PrefUtils. */
public final class PrefKeys {
    /** How many times the theme detail screen was opened (the launch ad shows on even counts). */
    public static final String KEY_DETAIL_OPEN_COUNT = "key_detail_open_count";
    /** Whether the theme's ring plays in the preview and with the caller window. */
    public static final String KEY_RING_ENABLED = "key_ring_enabled";

    private PrefKeys() {
    }
}
