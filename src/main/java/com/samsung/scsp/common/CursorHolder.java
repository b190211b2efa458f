/*
 * Wraps a Cursor so that rows are walked with next() and columns are read by name. As an
 * AutoCloseable, it closes the cursor at the end of a try-with-resources block.
 */
package com.samsung.scsp.common;

import android.database.Cursor;

/**
 * A query's cursor, already on its first row, read by column name with a default for a missing
 * column or value.
 */
public class CursorHolder implements AutoCloseable {
    private final Cursor cursor;

    public CursorHolder(Cursor cursor) {
        this.cursor = cursor;
        cursor.moveToFirst();
    }

    public int getCount() {
        return cursor.getCount();
    }

    /**
     * Returns false past the last row, so a caller reads the first row before its first call.
     */
    public boolean next() {
        return cursor.moveToNext();
    }

    private int column(String name) {
        int index = cursor.getColumnIndex(name);
        // Gives -1 both for an unknown column and for an SQL NULL, so the getters return the
        // default in either case; getInt("size", 0) on a NULL gives 0.
        return index >= 0 && !cursor.isNull(index) ? index : -1;
    }

    public String getString(String name, String defaultValue) {
        int index = column(name);
        return index >= 0 ? cursor.getString(index) : defaultValue;
    }

    public long getLong(String name, long defaultValue) {
        int index = column(name);
        return index >= 0 ? cursor.getLong(index) : defaultValue;
    }

    public int getInt(String name, int defaultValue) {
        int index = column(name);
        return index >= 0 ? cursor.getInt(index) : defaultValue;
    }

    @Override
    public void close() {
        cursor.close();
    }
}
