/*
 * Wraps a grid controller's data source in an android BaseAdapter so it can back a ListView-style
 * widget. Counts, items, view types and views all come from the outer BaseGridController. Change
 * notifications are forwarded to the inner adapter.
 */
package com.ixvonix.lib;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public class ListAdapterController extends BaseGridController<ListAdapter> {
    public ItemAdapter adapter;

    /**
     * Inner class, so every call reads the outer controller's current data source rather than a
     * snapshot.
     */
    public class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            StringCursor data = ListAdapterController.this.getDataSource();
            // With no data source the adapter reports zero rows, which also makes isEmpty true.
            if (data == null) {
                return 0;
            }
            return data.getCount();
        }

        @Override
        public Object getItem(int position) {
            return ListAdapterController.this.getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids equal positions, so an id identifies a row only until the data changes.
            return (long) position;
        }

        @Override
        public int getItemViewType(int position) {
            return ListAdapterController.this.getViewTypeAt(ListAdapterController.this.getDataSource(), position);
        }

        @Override
        public int getViewTypeCount() {
            return ListAdapterController.this.getViewTypeCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The same position is passed for both index arguments of getViewAt.
            return ListAdapterController.this.getViewAt(ListAdapterController.this.getDataSource(), position, position, convertView, parent);
        }
    }

    public ListAdapterController(GridHost host) {
        super(host);
        this.adapter = new ItemAdapter();
    }

    @Override
    public GridItem getItem(long row) {
        // The long row is cast to int, so values outside the int range wrap around.
        return new GridItem(getDataSource(), (int) row);
    }

    @Override
    public boolean isEmpty() {
        return this.adapter.getCount() == 0;
    }

    @Override
    public void notifyDataChanged() {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void notifyDataInvalidated() {
        this.adapter.notifyDataSetInvalidated();
    }

    @Override
    public BaseAdapter getAdapter() {
        return this.adapter;
    }
}
