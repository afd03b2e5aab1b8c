/*
 * Declares a cursor over string values: a count, forward and absolute moves, the current or all
 * values, observers for data changes, and close.
 */
package com.ixvonix.lib;

import android.database.DataSetObserver;

import java.util.Collection;

public interface StringCursor extends ListItem2, Closeable2 {
    int getCount();

    @Override
    void close();

    boolean moveToNext();
    int getPosition();
    void moveTo(int position);

    Collection<String> getAllValues();
    String getCurrentValue();
    void registerDataSetObserver(DataSetObserver observer);
    void unregisterDataSetObserver(DataSetObserver observer);
}
