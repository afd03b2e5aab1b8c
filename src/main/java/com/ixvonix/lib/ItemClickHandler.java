package com.ixvonix.lib;

import android.view.View;

/** Receives clicks on the rows of a list page. */
public interface ItemClickHandler {
    void onItemClick(View itemView, int position);

    void onItemLongClick(View itemView, int position);
}
