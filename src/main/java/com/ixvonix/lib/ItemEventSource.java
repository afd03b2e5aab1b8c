package com.ixvonix.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.obtetix.lib.nxn.model.MNXNLayoutItemEntry;
import com.obtetix.lib.nxn.model.app.MNXNItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a store list: one row per MNXNLayoutItemEntry. Subclasses make the holders; a click
 * on a card row reaches the ItemEventListener with the row's first item. eventKey names the list
 * in analytics.
 */
public abstract class ItemEventSource extends LoadMoreRecyclerView2.LoadMoreAdapter<LayoutItemViewHolder> {
    public final Context context;
    public final String eventKey;
    public final List<MNXNLayoutItemEntry> entries = new ArrayList<>();
    @Nullable
    public ItemEventListener itemEventListener;

    public ItemEventSource(Context context, String eventKey) {
        this.context = context;
        this.eventKey = eventKey;
    }

    public abstract LayoutItemViewHolder onCreateHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public void setEntries(@Nullable List<MNXNLayoutItemEntry> newEntries) {
        entries.clear();
        if (newEntries != null) {
            entries.addAll(newEntries);
        }
        notifyDataSetChanged();
    }

    public void setItemEventListener(@Nullable ItemEventListener listener) {
        this.itemEventListener = listener;
    }

    @Override
    public int getDataCount() {
        return entries.size();
    }

    @Override
    public int getItemType(int position) {
        return entries.get(position).getType();
    }

    @Override
    public LayoutItemViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return onCreateHolder(inflater, parent, viewType);
    }

    @Override
    public void bindItem(final LayoutItemViewHolder holder, int position) {
        final MNXNLayoutItemEntry entry = entries.get(position);
        holder.bind(entry);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (itemEventListener != null && !entry.getItems().isEmpty()) {
                    itemEventListener.onItemClick(ItemEventSource.this, v, entry, entry.getItems().get(0), pos);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemEventListener != null) {
                    itemEventListener.onItemLongClick(ItemEventSource.this, v, entry, holder.getAdapterPosition());
                    return true;
                }
                return false;
            }
        });
    }

    public interface ItemEventListener {
        void onItemClick(ItemEventSource source, View itemView, MNXNLayoutItemEntry entry, MNXNItem item, int position);

        void onItemLongClick(ItemEventSource source, View itemView, MNXNLayoutItemEntry entry, int position);

        void onItemSwipe(ItemEventSource source, View itemView, MNXNLayoutItemEntry entry, MNXNItem item, int position);
    }
}
