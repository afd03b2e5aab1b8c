/*
 * Answers, by position, how many entries there are and which of them can be selected.
 */
package com.ixvonix.lib;

public interface Selectable {
    int getCount();
    boolean isEmpty();
    boolean isSelectable(int position);
}
