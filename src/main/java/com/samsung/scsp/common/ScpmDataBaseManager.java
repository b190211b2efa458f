/*
 * Wraps one SQLite helper in a lazily built singleton and runs each write inside the transaction
 * consumer supplied by UtilityFactory. Each write fetches the writable database and passes a
 * lambda to that consumer. The lambda stores its result in a one-element array, because a lambda
 * cannot assign a local variable, and the method reads the value back from that array. Reads
 * return the raw query cursor wrapped in CursorHolder, without a transaction. The application
 * context must be attached to ContextFactory before getInstance is first called, because the
 * constructor reads it.
 */
package com.samsung.scsp.common;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class ScpmDataBaseManager {
    private final ScpmDataBaseHelper dataBaseHelper;

    /**
     * Stores the affected row count in countHolder[0] so that the transaction lambda in delete can
     * report it back to its caller.
     */
    public static void deleteCounted(final int[] countHolder, final SQLiteDatabase database, final String tbl, final String whereClause, final String[] whereArgs) {
        countHolder[0] = database.delete(tbl, whereClause, whereArgs);
    }

    /**
     * Inserts rows one at a time and discards each row id, so a -1 failure from
     * SQLiteDatabase.insert for one row is not reported.
     */
    public static void bulkInsertRows(final List<ContentValues> values, final SQLiteDatabase database, final String tbl) {
        for (ContentValues v : values) {
            database.insert(tbl, null, v);
        }
    }

    /**
     * Stores the new row id, or -1 on failure, in idHolder[0] for insert to return.
     */
    public static void insertRow(final long[] idHolder, final SQLiteDatabase database, final String tbl, final ContentValues value) {
        idHolder[0] = database.insert(tbl, null, value);
    }

    /**
     * Holder idiom: INSTANCE is built on the first access through getInstance, and class
     * initialization makes that happen only once.
     */
    private static class LazyHolder {
        private static final ScpmDataBaseManager INSTANCE = new ScpmDataBaseManager();
    }

    private ScpmDataBaseManager() {
        dataBaseHelper = new ScpmDataBaseHelper(ContextFactory.getApplicationContext());
    }

    public static ScpmDataBaseManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    public CursorHolder query(String tbl, String[] selects, String conditions, String[] selectionArgs, String groupBy, String orderBy, String limit) {
        final SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
        return new CursorHolder(db.query(tbl, selects, conditions, selectionArgs, groupBy, orderBy, limit));
    }

    public long insert(String tbl, ContentValues value) {
        final SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        // Starts at -1, the value SQLiteDatabase.insert returns on failure, so -1 is also returned
        // if the lambda does not run.
        final long[] holder = new long[] { -1 };
        UtilityFactory.get().transaction.accept(db, () -> insertRow(holder, db, tbl, value));
        return holder[0];
    }

    public void bulkInsert(String tbl, List<ContentValues> values) {
        final SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        UtilityFactory.get().transaction.accept(db, () -> bulkInsertRows(values, db, tbl));
    }

    public int update(String tbl, ContentValues newValue, String whereClause, String[] whereArgs) {
        final SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        // Starts at 0 so that zero rows is returned if the lambda does not run.
        final int[] countHolder = new int[] {0};
        UtilityFactory.get().transaction.accept(db, () -> countHolder[0] = db.update(tbl, newValue, whereClause, whereArgs));
        return countHolder[0];
    }

    public int delete(final String tbl, final String whereClause, final String[] whereArgs) {
        final SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        final int[] countHolder = new int[] {0};
        UtilityFactory.get().transaction.accept(db, () -> deleteCounted(countHolder, db, tbl, whereClause, whereArgs));
        return countHolder[0];
    }

    /**
     * Deletes every row by passing a null where clause; the table itself is kept.
     */
    public void drop(final String tbl) {
        delete(tbl, null, null);
    }


}
