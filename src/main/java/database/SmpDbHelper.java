/*
 * SQLiteOpenHelper calls onCreate when the database file is new and onUpgrade when the stored
 * version is below the one passed in. onUpgrade drops all eight tables and rebuilds them through
 * onCreate, so every upgrade starts from empty tables.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The push SDK's database: messages (card), their feedback, push acks, the app filters and
 * referrer keys sent with uploads, app starts and sessions, and feedback other apps reported.
 */
public final class SmpDbHelper extends SQLiteOpenHelper {
    public final int kind;

    public SmpDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, int kind) {
        super(context, name, factory, version);
        this.kind = kind;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // mid is UNIQUE, so a second insert with the same mid fails unless the insert resolves the
        // conflict; fail and expdt start at 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS card (_id INTEGER PRIMARY KEY AUTOINCREMENT, mid TEXT UNIQUE, msgtype TEXT, data TEXT, state TEXT, fail INTEGER DEFAULT 0, mrt INTEGER, mdt INTEGER, mct INTEGER, expdt INTEGER DEFAULT 0, landingredirected INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS feedback (mid TEXT PRIMARY KEY, lfbid INTEGER, lts INTEGER, feedbacks TEXT, state TEXT, appupdateadded INTEGER DEFAULT 0, rebootadded INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS ack (rid TEXT PRIMARY KEY, ts INTEGER, fail INTEGER DEFAULT 0, type TEXT, errorcode TEXT, errormsg TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS appfilter (key TEXT PRIMARY KEY, value TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS appreferrer (key TEXT PRIMARY KEY, value TEXT)");
        // AUTOINCREMENT makes SQLite never reuse a deleted _id, so the ids in start and session
        // keep growing in insertion order.
        db.execSQL("CREATE TABLE IF NOT EXISTS start (_id INTEGER PRIMARY KEY AUTOINCREMENT, start TEXT, fail INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS session (_id INTEGER PRIMARY KEY AUTOINCREMENT, session TEXT, count INTEGER, fail INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS externalfeedback (path TEXT PRIMARY KEY, fail INTEGER DEFAULT 0, timestamp INTEGER)");
    }

    /** Earlier versions' rows are dropped with their tables. */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This list must name every table onCreate makes: a table left out would keep its old
        // schema, because CREATE TABLE IF NOT EXISTS then skips it.
        for (String table : new String[] {"card", "feedback", "ack", "appfilter", "appreferrer", "start", "session", "externalfeedback"}) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }
}
