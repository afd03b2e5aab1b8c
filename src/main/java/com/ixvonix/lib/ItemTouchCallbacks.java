/*
 * Hooks for a list row during touch handling: when it is selected, when it is cleared, and when it
 * is drawn under or over the other rows with its offsets, action state and active flag.
 */
package com.ixvonix.lib;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemTouchCallbacks {
    void onItemSelected(View rowContainer);

    void onItemCleared(View rowContainer);

    void onChildDraw(Canvas c, RecyclerView recyclerView, View rowContainer, float dX, float dY, int actionState, boolean isCurrentlyActive);

    void onChildDrawOver(Canvas c, RecyclerView recyclerView, View rowContainer, float dX, float dY, int actionState, boolean isCurrentlyActive);
}
