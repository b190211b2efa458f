/*
 * Packs a kind code with three captured values into one Consumer, so code that expects
 * one-argument callbacks can still reach helpers taking four arguments. accept routes by kind: 0
 * dispatches a push, 1 reports a sign-in, and any other value creates a table from an asset. The
 * consumed value is always passed as the last argument.
 */
package com.samsung.scsp.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.samsung.scsp.error.Logger;

import java.util.function.Consumer;
import java.util.function.Supplier;

public final class ArgsConsumer implements Consumer {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object extra;

    /**
     * The int is the third parameter and the extra captured value is the fourth, so parameter
     * order differs from field order.
     */
    public ArgsConsumer(Object obj, Object obj2, int i, Object obj3) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.extra = obj3;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        int i = this.kind;
        Object obj2 = this.extra;
        Object obj3 = this.first;
        Object obj4 = this.second;
        switch (i) {
            case 0:
                PushConsumerManager.dispatchPush((Supplier) obj3, (String[]) obj4, (Bundle) obj2, (PushVo) obj);
                return;
            case 1:
                SamsungAccountEventHandler.notifySignedIn((Logger) obj3, (Context) obj4, (Intent) obj2, (Supplier) obj);
                return;
            default:
                ScpmDataBaseHelper.createTableFromAsset((ScpmDataBaseHelper) obj3, (AssetManager) obj4, (SQLiteDatabase) obj2, (String) obj);
                return;
        }
    }
}
