/*
 * Captures a kind code and two objects so that a two-argument helper can be scheduled as a plain
 * Runnable. run casts both objects by kind and passes first as the leading argument. Kind 3 feeds
 * an observer with a Uri, and kinds 4 and above feed a receiver with an Intent.
 */
package com.samsung.scsp.common;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;
import java.util.function.Consumer;

public final class DispatchingRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchingRunnable(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        Object obj = this.second;
        Object obj2 = this.first;
        switch (i) {
            case 0:
                JournalFactory.JournalBase.dispatchConsumer((JournalFactory.JournalBase) obj2, (Consumer) obj);
                return;
            case 1:
                ScpmDataBaseHelper.executeBuiltSql((SQLiteDatabase) obj2, (StringBuilder) obj);
                return;
            case 2:
                ScspApplication.applyConsumers((ScspApplication) obj2, (List) obj);
                return;
            case 3:
                SystemMonitorObserver.dispatchSafely((SystemMonitorObserver) obj2, (Uri) obj);
                return;
            default:
                SystemMonitorReceiver.dispatchSafely((SystemMonitorReceiver) obj2, (Intent) obj);
                return;
        }
    }
}
