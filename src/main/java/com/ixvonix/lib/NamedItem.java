/*
 * Contract for any object that can report a display name as text.
 */
package com.ixvonix.lib;

public interface NamedItem {
    String getName();
}
