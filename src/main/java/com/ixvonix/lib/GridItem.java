package com.ixvonix.lib;

/** A row of a suggestion grid: the cursor that holds it and its position there. */
public class GridItem {
    private final StringCursor cursor;
    private final int position;

    public GridItem(StringCursor cursor, int position) {
        this.cursor = cursor;
        this.position = position;
    }

    public StringCursor getCursor() {
        return cursor;
    }

    public int getPosition() {
        return position;
    }
}
