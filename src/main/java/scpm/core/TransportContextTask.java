/*
 * Serves two unrelated uses chosen by constructor: built with a BackendContext it is a database
 * function that records the next request time for that backend and priority, and built with the
 * downloader it is a runnable that logs a time. Calling the method that does not match the
 * constructor throws ClassCastException when idea is cast.
 */
package scpm.core;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.Priority;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;

import priority.PriorityCodes;
import storage.DatabaseFunction;
import transport.BackendContext;

import java.text.DateFormat;
import java.util.Date;

public final class TransportContextTask implements FaultBarrier.ThrowableRunnable, DatabaseFunction {
    public final Object idea;
    public final long nextRequestMs;

    public TransportContextTask(long nextRequestMs, BackendContext backendContext) {
        this.nextRequestMs = nextRequestMs;
        this.idea = backendContext;
    }

    public TransportContextTask(ScaWorkingPoliciesDownloader scaWorkingPoliciesDownloader, long nextRequestMs) {
        this.idea = scaWorkingPoliciesDownloader;
        this.nextRequestMs = nextRequestMs;
    }

    @Override
    public Object apply(Object object) {

        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) object;

        ContentValues contentValues = new ContentValues();
        long nextCallTime = nextRequestMs;
        contentValues.put("next_request_ms", nextCallTime);
        BackendContext backendContext = (BackendContext) idea;
        Priority priority = backendContext.priority;
        String priorityName = String.valueOf(PriorityCodes.toInt(priority));
        String backendName = backendContext.backendName;

        // Update first and insert only when no row matched, so each backend and priority pair
        // keeps one row; the WHERE clause binds the priority as its decimal string.
        int count = sQLiteDatabase.update("transport_contexts", contentValues, "backend_name = ? and priority = ?", new String[]{backendName, priorityName});
        if (count < 1) {
            contentValues.put("backend_name", backendName);
            contentValues.put("priority", PriorityCodes.toInt(priority));
            sQLiteDatabase.insert("transport_contexts", null, contentValues);
        }
        return null;
    }


    @Override
    public void run() {
        ScaWorkingPoliciesDownloader scaWorkingPoliciesDownloader = (ScaWorkingPoliciesDownloader) idea;
        // nextRequestMs is only formatted for the log here; nothing is scheduled or stored.
        String dateTimeString = DateFormat.getDateTimeInstance().format(new Date(nextRequestMs));
        String s = "download : expiredTime = " + dateTimeString;
        Logger logger = scaWorkingPoliciesDownloader.logger;
        logger.i(s);
    }


}
