/*
 * Adapts android.widget.Filter to a client that runs Cursor queries. The query runs in
 * performFiltering on the Filter's worker thread, and publishResults hands the result to the
 * client through swapCursor.
 */
package com.ixvonix.lib;

import android.database.Cursor;
import android.widget.Filter;

public class CursorFilter extends Filter {

    public CursorFilterClient mClient;

    public CursorFilter(CursorFilterClient client) {
        mClient = client;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return mClient.convertToString((Cursor) resultValue);
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        Cursor cursor = mClient.runQuery(constraint);

        FilterResults results = new FilterResults();
        // A null cursor is reported as zero results with no values.
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        Cursor oldCursor = mClient.getCursor();

        // A null result keeps the current cursor, and a query that returns the same cursor object
        // causes no swap.
        if (results.values != null && results.values != oldCursor) {
            mClient.swapCursor((Cursor) results.values);
        }
    }

    public interface CursorFilterClient {
        CharSequence convertToString(Cursor cursor);

        void swapCursor(Cursor cursor);

        Cursor runQuery(CharSequence constraint);

        Cursor getCursor();
    }

}
