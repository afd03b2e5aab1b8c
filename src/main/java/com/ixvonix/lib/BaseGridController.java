package com.ixvonix.lib;

import android.database.DataSetObserver;

/**
 * Keeps the Suggestions a suggestion grid shows and tells the grid when they change. Subclasses
 * supply the RecyclerView-style adapter of type A.
 */
public abstract class BaseGridController<A> {
    private final GridHost host;
    private Suggestions suggestions;
    private StringCursor cursor;
    private AdapterHost<A> outer;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refreshCursor();
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            onDataInvalidated();
        }
    };

    public BaseGridController(GridHost host) {
        this.host = host;
    }

    public GridHost getHost() {
        return host;
    }

    public abstract GridItem createItem(long index);

    public abstract boolean isEmpty();

    public abstract void onDataChanged();

    public abstract void onDataInvalidated();

    public abstract A getAdapter();

    void setOuter(AdapterHost<A> outer) {
        this.outer = outer;
    }

    public StringCursor getCursor() {
        return cursor;
    }

    public Suggestions getSuggestions() {
        return suggestions;
    }

    /** Shows these suggestions instead of the previous ones, which are released. */
    public void setSuggestions(Suggestions newSuggestions) {
        if (suggestions == newSuggestions) {
            return;
        }
        if (suggestions != null) {
            suggestions.unregisterDataSetObserver(observer);
            suggestions.release();
        }
        suggestions = newSuggestions;
        if (suggestions != null) {
            suggestions.registerDataSetObserver(observer);
        }
        refreshCursor();
        onDataChanged();
    }

    private void refreshCursor() {
        cursor = suggestions == null ? null : suggestions.getCursor();
    }

    /** The view type of the row at position, as the host's view factories tell it. */
    public int getViewType(StringCursor cursor, int position) {
        if (cursor == null || host == null) {
            return 0;
        }
        cursor.moveTo(position);
        return host.getViewType(cursor);
    }

    public void onItemClick(long id) {
        if (outer != null) {
            outer.onItemClicked(id);
        }
    }

    public void onItemLongClick(long id) {
        if (outer != null) {
            outer.onItemLongClicked(id);
        }
    }
}
