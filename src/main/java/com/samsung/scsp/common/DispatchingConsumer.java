/*
 * Binds one captured target to a kind code and forwards each accepted value, together with that
 * target, to the matching helper. The target is cast according to kind, so the kind and the object
 * given to the constructor must be chosen together. A mismatch throws ClassCastException when
 * accept is called, not at construction.
 */
package com.samsung.scsp.common;

import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;
import java.util.function.Supplier;

public final class DispatchingConsumer implements Consumer {
    public final int kind;
    public final Object target;

    public DispatchingConsumer(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        int i = this.kind;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                AuthFunctionFactory.acceptBundleKey((Bundle) obj2, (String) obj);
                return;
            case 1:
                PushConsumer.acceptPushVo((PushConsumer) obj2, (PushVo) obj);
                return;
            case 2:
                SamsungAccountEventHandler.notifyEvent((Context) obj2, (Supplier) obj);
                return;
            case 3:
                ScpmDataBaseHelper.logUpdate((ScpmDataBaseHelper) obj2, (com.google.gson.d) obj);
                return;
            case 4:
                ScpmDataBaseHelper.appendSchema((StringBuilder) obj2, (com.google.gson.d) obj);
                return;
            case 5:
                ScspApplication.acceptConsumer((ScspApplication) obj2, (Consumer) obj);
                return;
            // Every kind from 6 upward lands here: the target is treated as an ExecutorService and
            // the accepted value is handed to it as a Runnable. For example, kind 6 with an
            // executor passes the task to execute.
            default:
                ((ExecutorService) obj2).execute((Runnable) obj);
                return;
        }
    }
}
