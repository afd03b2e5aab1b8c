package com.ixvonix.lib;

/** String checks. */
public class StringUtils {
    /** True for a string with at least one non-blank character. */
    public static boolean isValid(String s) {
        return s != null && s.trim().length() > 0;
    }

    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }
}
