/*
 * A load-more list adapter that keeps its items in a list, reports their count as the data count,
 * and delegates holder creation to subclasses with the layout and padding values given at
 * construction. Items are appended with addItems under the lock, followed by a full refresh.
 */
package com.ixvonix.lib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseListAdapter<T> extends LoadMoreRecyclerView.LoadMoreAdapter {
    /**
     * Guards appends to items in addItems.
     */
    public final Object lock = new Object();
    public boolean fixed = false;
    public int layoutResId = 0;
    public int innerPadding = 0;
    public int outerPadding = 0;
    public List<T> items = new ArrayList<>();
    public ItemClickListener<T> itemClickListener;

    public BaseListAdapter(boolean fixed) {
        this.fixed = fixed;
    }

    public BaseListAdapter(boolean fixed, int layoutResId, int innerPadding, int outerPadding) {
        this.fixed = fixed;
        this.layoutResId = layoutResId;
        this.innerPadding = innerPadding;
        this.outerPadding = outerPadding;
    }

    @Override
    public int getDataCount() {
        // A null items list counts as zero items.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Forwards the stored layout and padding values, which stay 0 when the single-argument
        // constructor is used.
        return createViewHolder(inflater, parent, viewType, layoutResId, innerPadding, outerPadding);
    }

    public abstract RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType, int layoutResId, int innerPadding, int outerPadding);

    @Override
    public abstract void bindItem(RecyclerView.ViewHolder holder, int position);

    public void addItems(Collection<T> list) {
        // A null collection is ignored and no refresh is sent.
        if (list == null) {
            return;
        }
        synchronized (lock) {
            items.addAll(list);
            // Notifies inside the lock, so the refresh always follows a finished append.
            notifyDataSetChanged();
        }
    }

    public void setItemClickListener(ItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener<T> {
        void onItemClick(View view, final T entity, int position);
    }
}
