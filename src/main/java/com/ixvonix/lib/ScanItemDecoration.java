package com.ixvonix.lib;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing between the rows of the tools' scan lists: a gap of 8dp under every row but the last.
 */
public class ScanItemDecoration extends RecyclerView.ItemDecoration {

    private final int gap;

    public ScanItemDecoration(Context context) {
        gap = DeviceUtils.dpToPx(context, 8f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter != null && position >= 0 && position < adapter.getItemCount() - 1) {
            outRect.bottom = gap;
        }
    }
}
