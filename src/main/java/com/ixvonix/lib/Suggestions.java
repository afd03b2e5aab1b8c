package com.ixvonix.lib;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The suggestions for one query. They arrive later (setResults); observers are told then. Holders
 * acquire and release it; at the last release the results are dropped.
 */
public class Suggestions {
    private final String query;
    private final DataSource source;
    private final DataSetObservable observable = new DataSetObservable();
    private List<String> results = Collections.emptyList();
    private boolean done;
    private int refCount;
    private boolean closed;

    public Suggestions(String query, DataSource source) {
        this.query = query == null ? "" : query;
        this.source = source;
    }

    public String getQuery() {
        return query;
    }

    public DataSource getSource() {
        return source;
    }

    public boolean isDone() {
        return done;
    }

    public void acquire() {
        refCount++;
    }

    public void release() {
        refCount--;
        if (refCount <= 0) {
            closed = true;
            results = Collections.emptyList();
            observable.unregisterAll();
        }
    }

    public boolean isClosed() {
        return closed;
    }

    /** Sets the words found for the query and tells the observers. Ignored once closed. */
    public void setResults(List<String> words) {
        if (closed) {
            return;
        }
        results = new ArrayList<>(words);
        done = true;
        observable.notifyChanged();
    }

    public int getCount() {
        return results.size();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        try {
            observable.unregisterObserver(observer);
        } catch (IllegalStateException ignored) {
            // not registered
        }
    }

    /** A fresh cursor over the current results. */
    public StringCursor getCursor() {
        return new ResultCursor(this, new ArrayList<>(results));
    }

    /** Cursor over a snapshot of the results; every row is a web search suggestion. */
    static final class ResultCursor implements StringCursor {
        private final Suggestions owner;
        private final List<String> values;
        private int position;

        ResultCursor(Suggestions owner, List<String> values) {
            this.owner = owner;
            this.values = values;
        }

        @Override
        public int getCount() {
            return values.size();
        }

        @Override
        public void close() {
        }

        @Override
        public boolean moveToNext() {
            if (position + 1 >= values.size()) {
                position = values.size();
                return false;
            }
            position++;
            return true;
        }

        @Override
        public int getPosition() {
            return position;
        }

        @Override
        public void moveTo(int position) {
            this.position = position;
        }

        @Override
        public Collection<String> getAllValues() {
            return Collections.unmodifiableList(values);
        }

        @Override
        public String getCurrentValue() {
            return position >= 0 && position < values.size() ? values.get(position) : null;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            owner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            owner.unregisterDataSetObserver(observer);
        }

        @Override
        public String getQuery() {
            return owner.getQuery();
        }

        @Override
        public String getSuggestion() {
            return getCurrentValue();
        }

        @Override
        public String getSuggestionText() {
            return getCurrentValue();
        }

        @Override
        public String getText1() {
            return getCurrentValue();
        }

        @Override
        public String getText2() {
            return null;
        }

        @Override
        public String getUrl() {
            return null;
        }

        @Override
        public String getFormat() {
            return null;
        }

        @Override
        public boolean isHistory() {
            return false;
        }

        @Override
        public boolean isWebSearchSuggestion() {
            return true;
        }

        @Override
        public boolean isPrimaryType() {
            return true;
        }

        @Override
        public boolean isSecondaryType() {
            return false;
        }
    }
}
