package com.ixvonix.lib;

import android.view.View;

/**
 * Row click callbacks. Suggestion lists report the host and the row id; the folder title tabs
 * report the view and its position. Each user overrides the form it receives.
 */
public interface ItemClickListener {
    default void onItemClick(AdapterHost<?> parent, long id) {
    }

    default void onItemLongClick(AdapterHost<?> parent, long id) {
    }

    default void onItemClick(View view, int position) {
    }

    default void onItemLongClick(View view, int position) {
    }
}
