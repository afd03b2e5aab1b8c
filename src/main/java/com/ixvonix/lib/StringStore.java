/*
 * Keeps one shared String in a static field that any caller may read or replace.
 */
package com.ixvonix.lib;

public class StringStore {
    public static String getValue() {
        return value;
    }

    public static void setValue(String newValue) {
        value = newValue;
    }

    public static String value;
}
