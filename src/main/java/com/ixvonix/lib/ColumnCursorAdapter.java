/*
 * Binds cursor columns to views in each row. findColumns resolves the column names given as from
 * into indices. e walks the parallel viewIds array, lets an optional ViewBinder handle each view
 * first, and otherwise writes the column's string into a TextView or ImageView. The indices are
 * recomputed whenever the cursor or column list changes, through m or changeCursorAndColumns. The
 * override of a turns a row into text, using a StringConverter, a fixed column or the superclass.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ColumnCursorAdapter extends eg {
    public ViewBinder viewBinder;
    /**
     * Parallel to columnIndices: the view with id viewIds[i] shows column columnIndices[i].
     */
    @t0(t0.a.LIBRARY_GROUP)
    public int[] viewIds;
    public StringConverter stringConverter;
    /**
     * -1 means no column is set for string conversion.
     */
    public int textColumn = -1;
    @t0(t0.a.LIBRARY_GROUP)
    public int[] columnIndices;
    public String[] columnNames;

    @Deprecated
    public ColumnCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
        super(context, layout, c);
        this.viewIds = to;
        this.columnNames = from;
        this.findColumns(c, from);
    }

    public ColumnCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, flags);
        this.viewIds = to;
        this.columnNames = from;
        this.findColumns(c, from);
    }

    /**
     * Resolves each name with getColumnIndexOrThrow, so a name missing from the cursor throws
     * IllegalArgumentException. A null cursor leaves columnIndices null. The existing array is
     * reused when its length already matches.
     */
    private void findColumns(Cursor c, String[] from) {
        if (c != null) {
            int count = from.length;
            if (this.columnIndices == null || this.columnIndices.length != count) {
                this.columnIndices = new int[count];
            }

            for (int i = 0; i < count; ++i) {
                this.columnIndices[i] = c.getColumnIndexOrThrow(from[i]);
            }
        } else {
            this.columnIndices = null;
        }

    }

    /**
     * A StringConverter takes precedence over textColumn; with neither set, the superclass
     * conversion is used.
     */
    @Override
    public CharSequence a(Cursor cursor) {
        if (this.stringConverter != null) {
            return this.stringConverter.convertToString(cursor);
        } else {
            return this.textColumn > -1 ? cursor.getString(this.textColumn) : super.a(cursor);
        }
    }

    /**
     * Views not found in the row are skipped. A ViewBinder returning true skips default binding;
     * otherwise a null column value becomes an empty string. The loop runs over viewIds.length and
     * indexes columnIndices, so to must not be longer than from.
     */
    @Override
    public void e(View view, Context context, Cursor cursor) {
        ViewBinder viewBinder = this.viewBinder;
        int count = this.viewIds.length;
        int[] columnIndices = this.columnIndices;

        for (int i = 0; i < count; ++i) {
            View v = view.findViewById(this.viewIds[i]);
            if (v != null) {
                boolean bound = false;
                if (viewBinder != null) {
                    bound = viewBinder.setViewValue(v, cursor, columnIndices[i]);
                }

                if (!bound) {
                    String text = cursor.getString(columnIndices[i]);
                    if (text == null) {
                        text = "";
                    }

                    if (v instanceof TextView) {
                        this.setViewText((TextView) v, text);
                    } else {
                        // Views other than TextView and ImageView cannot be bound by default and
                        // throw IllegalStateException.
                        if (!(v instanceof ImageView)) {
                            throw new IllegalStateException(v.getClass()
                                    .getName() + " is not a " + " view that can be bounds by this SimpleCursorAdapter");
                        }

                        this.setViewImage((ImageView) v, text);
                    }
                }
            }
        }

    }

    /**
     * Recomputes indices against the new cursor before delegating, so bindings follow that
     * cursor's column order.
     */
    @Override
    public Cursor m(Cursor c) {
        this.findColumns(c, this.columnNames);
        return super.m(c);
    }

    /**
     * Replaces names and view ids and resolves them before the superclass receives the cursor.
     */
    public void changeCursorAndColumns(Cursor c, String[] from, int[] to) {
        this.columnNames = from;
        this.viewIds = to;
        this.findColumns(c, this.columnNames);
        super.b(c);
    }

    public ViewBinder getViewBinder() {
        return this.viewBinder;
    }

    public void setViewBinder(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    /**
     * A numeric value is used as a resource id; any other string is parsed as a URI.
     */
    public void setViewImage(ImageView v, String value) {
        try {
            v.setImageResource(Integer.parseInt(value));
        } catch (NumberFormatException e) {
            v.setImageURI(Uri.parse(value));
        }

    }

    public void setViewText(TextView v, String text) {
        v.setText(text);
    }

    public int getStringConversionColumn() {
        return this.textColumn;
    }

    public void setStringConversionColumn(int stringConversionColumn) {
        this.textColumn = stringConversionColumn;
    }

    public StringConverter getCursorToStringConverter() {
        return this.stringConverter;
    }

    public void setCursorToStringConverter(StringConverter cursorToStringConverter) {
        this.stringConverter = cursorToStringConverter;
    }

    public interface StringConverter {
        CharSequence convertToString(Cursor cursor);
    }

    public interface ViewBinder {
        boolean setViewValue(View view, Cursor cursor, int columnIndex);
    }
}
