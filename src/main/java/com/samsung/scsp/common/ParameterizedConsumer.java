/*
 * Pairs a kind code with two captured objects and forwards each accepted value as the third
 * argument of a helper. Kind 0 applies a map entry to a preference item, and kind 1 reports a
 * re-sign-in through a Logger and a Context. Any other kind runs an update SQL statement on the
 * given database.
 */
package com.samsung.scsp.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.samsung.scsp.error.Logger;

import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

public final class ParameterizedConsumer implements Consumer {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * For kind 0 the second object reaches applyEntry uncast, so any value type is accepted there.
     */
    public ParameterizedConsumer(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        int i = this.kind;
        Object obj2 = this.second;
        Object obj3 = this.first;
        switch (i) {
            case 0:
                PreferenceItem.applyEntry((PreferenceItem) obj3, obj2, (Map.Entry) obj);
                return;
            case 1:
                SamsungAccountEventHandler.notifyReSignedIn((Logger) obj3, (Context) obj2, (Supplier) obj);
                return;
            default:
                ScpmDataBaseHelper.executeUpdateSql((ScpmDataBaseHelper) obj3, (SQLiteDatabase) obj2, (com.google.gson.d) obj);
                return;
        }
    }
}
