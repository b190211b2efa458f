/*
 * Implements a cursor factory that holds a query object and a mode id. On each newCursor call it
 * passes the framework's cursor-creation arguments, together with that object, to one of two
 * static helpers on FrameworkSQLiteDatabase.
 */
package androidx.sqlite.db.framework;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import androidx.sqlite.db.SupportSQLiteQuery;

import callbacks.SupportQuery;

public final class a_2 implements SQLiteDatabase.CursorFactory {
    public final int a;
    public final Object b;

    /**
     * The id and the object must agree: id 0 expects a SupportSQLiteQuery and any other id expects
     * a SupportQuery; otherwise the cast in newCursor throws ClassCastException.
     */
    public a_2(int i, Object obj) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Cursor newCursor(SQLiteDatabase sQLiteDatabase, SQLiteCursorDriver sQLiteCursorDriver, String str, SQLiteQuery sQLiteQuery) {
        int i = this.a;
        Object obj = this.b;
        // The id selects which kind of query object this factory wraps.
        switch (i) {
            case 0:
                return FrameworkSQLiteDatabase.a((SupportSQLiteQuery) obj, sQLiteDatabase, sQLiteCursorDriver, str, sQLiteQuery);
            default:
                // Every id other than 0 reaches this branch, negative ids included.
                return FrameworkSQLiteDatabase.c((SupportQuery) obj, sQLiteDatabase, sQLiteCursorDriver, str, sQLiteQuery);
        }
    }
}
