package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import android.database.Cursor;
import android.database.MatrixCursor;

/**
 * Cursor utilities.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class CursorUtils {
    /**
     * Convert a cursor to a MatrixCursor.
     * @param c The cursor to copy.
     * @return A new MatrixCursor that's a copy of the given cursor.
     */
    @NonNull
    public static Cursor copyCursor(@NonNull Cursor c) {
        // The source cursor is always closed, even when copying throws, so callers must not use it
        // afterwards.
        try {
            // The count only sizes the initial capacity of the matrix.
            final MatrixCursor matrix = new MatrixCursor(c.getColumnNames(), c.getCount());
            // Copying starts from the cursor's current position. A fresh cursor at -1 copies every
            // row, but rows already passed are skipped.
            while (c.moveToNext()) {
                final Object[] row = new Object[c.getColumnCount()];
                for (int i = 0; i < c.getColumnCount(); i++) {
                    switch (c.getType(i)) {
                        case Cursor.FIELD_TYPE_NULL:
                            row[i] = null;
                            break;
                        case Cursor.FIELD_TYPE_INTEGER:
                            // Integers always become Long and floats always become Double,
                            // whatever width the column was declared with.
                            row[i] = c.getLong(i);
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            row[i] = c.getDouble(i);
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            row[i] = c.getString(i);
                            break;
                        case Cursor.FIELD_TYPE_BLOB:
                            row[i] = c.getBlob(i);
                            break;
                        default:
                            // An unknown type code aborts the copy. The finally block still closes
                            // the source.
                            throw new IllegalStateException();
                    }
                }
                matrix.addRow(row);
            }
            return matrix;
        } finally {
            c.close();
        }
    }
    /**
     * Wrapper for {@link Cursor#getColumnIndex(String)}.
     * Gets the 0-based index for the given column name in the given cursor or -1 if the
     * column doesn't exist.
     *
     * @param c The cursor to query.
     * @param name The column name to query.
     * @return Column index or -1 if not found.
     */
    public static int getColumnIndex(@NonNull Cursor c, @NonNull String name) {
        int index = c.getColumnIndex(name);

        if (index >= 0) return index;

        // For some reason, the column index is -1. Try quoting the column name.
        index = c.getColumnIndex("`" + name + "`");

        return index;
    }

    /**
     * Wrapper for {@link Cursor#getColumnIndexOrThrow(String)}.
     * Gets the 0-based index for the given column name in the given cursor.
     *
     * @param c The cursor to query.
     * @param name The column name to query.
     * @return Column index.
     */
    public static int getColumnIndexOrThrow(@NonNull Cursor c, @NonNull String name) {
        int index = c.getColumnIndex(name);

        if (index >= 0) return index;

        // For some reason, the column index is -1. Try quoting the column name.
        index = c.getColumnIndexOrThrow("`" + name + "`");

        return index;
    }
}
