/*
 * Creates StringCursor subtypes from text and an integer uid, and reports a name.
 */
package com.ixvonix.lib;

public interface NamedFactory<C extends StringCursor> {

    C create(String text, int uid);

    String getName();
}
