package com.ixvonix.lib;

/**
 * Picks the view type of a suggestion row and makes its view; the grid controllers ask it for
 * each row.
 */
public interface GridHost {
    /** The view type of the row at the cursor's current position. */
    int getViewType(ListItem2 item);

    /** The view for a row of the given type. */
    android.view.View createView(android.content.Context context, int viewType, android.view.ViewGroup parent);
}
