/*
 * Base RecyclerView holder for layout entries that passes clicks and item actions on to an
 * optional ItemListener; when no listener is set, both events are dropped. Subclasses supply
 * bindItemState, and bindItem calls it with isItemClick set to false.
 */
package com.ixvonix.lib;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obtetix.lib.nxn.model.MNXNLayoutItemEntry;
import com.obtetix.lib.nxn.model.app.MNXNItem;

public abstract class LayoutItemHolder extends RecyclerView.ViewHolder {
    /**
     * Public and replaceable at any time; each event reads the current value, so a new listener
     * receives every event that follows.
     */
    public ItemListener listener;

    public LayoutItemHolder(View itemView) {
        super(itemView);
    }

    public void onItemClick(View view, MNXNLayoutItemEntry entry) {
        if (listener != null) {
            listener.onItemClick(view, entry);
        }
    }

    public void onItemAction(View view, MNXNLayoutItemEntry entry, MNXNItem item) {
        if (listener != null) {
            listener.onItemAction(view, entry, item);
        }
    }

    public abstract void bindItemState(MNXNLayoutItemEntry entry, boolean isItemClick);

    public void bindItem(MNXNLayoutItemEntry entry) {
        bindItemState(entry, false);
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public interface ItemListener {
        void onItemClick(View view, MNXNLayoutItemEntry layoutEntry);

        void onItemAction(View view, MNXNLayoutItemEntry layoutEntry, MNXNItem item);
    }
}
