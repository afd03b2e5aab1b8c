/*
 * Holds a list of AppItem3 entries for a RecyclerView and offers per-position bitmap and title
 * lookups that return null outside the list. setItems swaps the contents on the main looper and
 * then notifies the adapter of a full data change.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BitmapListAdapter extends RecyclerView.Adapter<ImageViewHolder> {
    @Nullable
    public List<AppItem3> items = new ArrayList<>();
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Bounds-checked so callers can pass a stale position or -1 and get null instead of an
     * exception.
     */
    @Nullable
    public AppItem3 getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Nullable
    public Bitmap getBitmap(int position) {
        final AppItem3 item = getItem(position);
        return item != null ? item.getBitmap() : null;
    }

    @Nullable
    public String getTitle(int position) {
        final AppItem3 item = getItem(position);
        return item != null ? item.getTitle() : null;
    }

    @UiThread
    public void setItems(@Nullable List<AppItem3> newItems) {
        if (newItems == null) {
            return;
        }
        // The clear, copy and notify happen together in a posted runnable, so the adapter sees the
        // new contents only when the main looper runs it. The elements of newItems are copied at
        // that moment, not at the time of the call.
        handler.post(new Runnable() {
            @Override
            public void run() {
                items.clear();
                items.addAll(newItems);
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
