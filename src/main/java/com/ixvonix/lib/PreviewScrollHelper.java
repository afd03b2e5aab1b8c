package com.ixvonix.lib;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal preview row: each card takes 1/visibleItemCount of the row's width and a fling
 * stops with a card centred.
 */
public class PreviewScrollHelper {
    private int visibleItemCount = 1;
    private RecyclerView recyclerView;

    public void attachTo(final RecyclerView rv) {
        recyclerView = rv;
        new LinearSnapHelper().attachToRecyclerView(rv);
        rv.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                int width = rv.getWidth() - rv.getPaddingLeft() - rv.getPaddingRight();
                if (width > 0) {
                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    lp.width = width / visibleItemCount;
                    view.setLayoutParams(lp);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = Math.max(1, count);
        if (recyclerView != null) {
            int width = recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();
            for (int i = 0; width > 0 && i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                lp.width = width / visibleItemCount;
                child.setLayoutParams(lp);
            }
            recyclerView.requestLayout();
        }
    }
}
