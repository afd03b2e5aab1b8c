/*
 * Contract for an object that owns an adapter of type A and exposes its rows as GridItem values.
 * It also offers setters for the observer, listeners, suggestions, position and item id, and
 * callbacks for clicks, long clicks and committed completions.
 */
package com.ixvonix.lib;

import android.view.View;

public interface AdapterHost<A> {
    A getAdapter();

    GridItem getItem(long row);

    AdapterObserver getObserver();

    boolean isEmpty();

    void setItemId(long itemId);

    void setListener(AdapterListener adapterListener);

    void setObserver(AdapterObserver adapterObserver);

    void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener);

    void setPosition(long position);

    void setSuggestions(Suggestions suggestions);

    /** The input method committed the completion at position. */
    void commitCompletion(int position);

    void setItemClickListener(ItemClickListener listener);

    void onItemClicked(long itemId);

    void onItemLongClicked(long itemId);
}
