package com.ixvonix.lib;

import java.util.UUID;

/**
 * Keys under which a screen hands data (such as its StatisticData) to the next screen through an
 * intent: the caller puts the data under a fresh key and lists the key in
 * "extra_by_pass_data_key_list", so the next screen can pass it on unchanged.
 */
public final class ByPassDataHelper {
    public static final String KEY_PREFIX = "by_pass_data_";

    private ByPassDataHelper() {
    }

    /** A key no other hand-over uses. */
    public static String generateKey() {
        return KEY_PREFIX + UUID.randomUUID();
    }
}
