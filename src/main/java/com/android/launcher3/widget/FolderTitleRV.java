/*
 * A RecyclerView for a row of folder titles that scrolls toward a chosen title and shifts the
 * target by one item depending on which side of the list's centre the title sits.
 * smoothScrollToAligned stops any title editing and marks the selection in the adapter. If the
 * title's view is not laid out or not measurable, it jumps or rebinds and retries 100 ms later
 * through scheduleScroll and scrollRunnable. onInterceptTouchEvent switches scrolling on the
 * SpeedLinearLayoutManager off during a press or an active edit. The adapter and layout manager
 * are known to this logic only when set through the typed setAdapter and setLayoutManager
 * overloads, which keep weak references to them.
 */
package com.android.launcher3.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.util.SpeedLinearLayoutManager;
import com.ixvonix.lib.FolderTitleAdapter;

import java.lang.ref.WeakReference;

public class FolderTitleRV extends RecyclerView {
    /**
     * Target handed from scheduleScroll to scrollRunnable; only the latest request is kept.
     */
    public int pendingPosition = 0;
    public @Nullable
    WeakReference<FolderTitleAdapter> adapterRef = null;
    public @Nullable
    WeakReference<SpeedLinearLayoutManager> layoutManagerRef = null;

    public FolderTitleRV(Context context) {
        this(context, null);
    }

    public FolderTitleRV(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FolderTitleRV(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public enum Alignment {
        LEFT, CENTER, RIGHT, UNAVAILABLE;
    }

    public final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            smoothScrollToAligned(pendingPosition);
        }
    };

    @NonNull
    private Alignment getAlignment(@NonNull View child) {
        // Both rectangles are in screen coordinates, so the child can be compared with this list's
        // centre directly.
        Rect childRect = new Rect();
        Rect frameRect = new Rect();
        getGlobalVisibleRect(frameRect);
        child.getGlobalVisibleRect(childRect);

        // An empty visible rectangle means the child is clipped away or off screen, so its side
        // cannot be judged.
        if (childRect.isEmpty()) {
            return Alignment.UNAVAILABLE;
        } else if (childRect.contains(frameRect.centerX(), frameRect.centerY())) {
            return Alignment.CENTER;
        } else if (childRect.left > frameRect.centerX()) {
            return Alignment.RIGHT;
        } else {
            return Alignment.LEFT;
        }
    }

    private void smoothScrollToAligned(int position) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            super.smoothScrollToPosition(position);
            return;
        }
        FolderTitleAdapter adapter = adapterRef == null ? null : adapterRef.get();
        if (adapter == null) {
            super.smoothScrollToPosition(position);
            return;
        }
        adapter.stopEditing();
        int itemCount = adapter.getItemCount();
        int pos = position;
        View view = layoutManager.findViewByPosition(position);
        if (view != null) {
            Alignment alignment = getAlignment(view);
            // A title left of centre moves the target one item back and a title right of centre
            // one item forward, so the list scrolls a little past it; CENTER keeps the target.
            switch (alignment) {
                case LEFT:
                    pos--;
                    break;
                case RIGHT:
                    pos++;
                    break;
                case UNAVAILABLE:
                    // Rebinding and retrying later gives layout a chance to bring the child on
                    // screen before its side is judged again.
                    adapter.notifyDataSetChanged();
                    scheduleScroll(position);
                    return;
            }
            // Example: with 5 items, a target of -1 becomes 0 and a target of 5 becomes 4.
            if (itemCount >= 0 && pos < 0) {
                pos = 0;
            } else if (pos >= itemCount) {
                pos = itemCount - 1;
            }
            // The selection records the requested position, not the adjusted scroll target.
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
        } else if (getVisibility() == VISIBLE) {
            // An instant jump lays the item out so the delayed retry can find its view; when the
            // list is not visible this branch is skipped and it smooth-scrolls straight to the
            // position.
            scrollToPosition(position);
            scheduleScroll(position);
            return;
        }
        super.smoothScrollToPosition(pos);
    }

    public void scheduleScroll(int position) {
        // Removing first keeps at most one retry pending, and a new request replaces the earlier
        // target.
        removeCallbacks(scrollRunnable);
        pendingPosition = position;
        postDelayed(scrollRunnable, 100);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(scrollRunnable);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final FolderTitleAdapter adapter = adapterRef == null ? null : adapterRef.get();
        final SpeedLinearLayoutManager layoutManager = layoutManagerRef == null ? null : layoutManagerRef.get();

        if (layoutManager != null) {
            // While a title is being edited, every intercepted event keeps scrolling off;
            // otherwise it is off from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
            if (adapter != null && adapter.isEditing()) {
                layoutManager.setScrollEnabled(false);
            } else {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        layoutManager.setScrollEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        layoutManager.setScrollEnabled(true);
                        break;
                }
            }
        }
        // Interception itself is left to RecyclerView; this method only adjusts the layout
        // manager's flag.
        return super.onInterceptTouchEvent(e);
    }

    public void setAdapter(@NonNull FolderTitleAdapter adapter) {
        super.setAdapter(adapter);
        adapterRef = new WeakReference<>(adapter);
    }

    public void setLayoutManager(@NonNull SpeedLinearLayoutManager layout) {
        super.setLayoutManager(layout);
        layoutManagerRef = new WeakReference<>(layout);
    }
}
