/*
 * Abstracts a search view: its suggestions adapter host of type A, the selected item id,
 * visibility, and focus, key and scroll listeners.
 */
package com.ixvonix.lib;

import android.view.View;
import android.widget.AbsListView;

public interface SearchViewInterface<A> {
  long getSelectedItemId();
  AdapterHost<A> getSuggestionsAdapter();
  void setOnFocusChangeListener(View.OnFocusChangeListener listener);
  void setOnKeyListener(View.OnKeyListener listener);
  void setOnScrollListener(AbsListView.OnScrollListener listener);
  void setSuggestionsAdapter(AdapterHost<A> adapter);
  void setVisibility(int visibility);
}
