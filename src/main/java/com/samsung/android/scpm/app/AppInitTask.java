/*
 * Groups three deferred startup actions. run() starts account services when kind is 0 and
 * initialises the logger for any other kind. get() ignores kind and asks whether work is pending
 * for the tag held in payload. The payload must match the type that the chosen path casts it to.
 */
package com.samsung.android.scpm.app;

import android.app.Application;
import android.content.Context;

import com.samsung.scsp.error.FaultBarrier;

public final class AppInitTask implements FaultBarrier.ThrowableRunnable, FaultBarrier.ThrowableSupplier {
    public final int kind;
    public final Object payload;

    public AppInitTask(int i, Object obj) {
        this.kind = i;
        this.payload = obj;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                AccountDependentInitializer.startAccountServices((Application) this.payload);
                break;
            default:
                ScpmApplication.initLoggerWithContext((Context) this.payload);
                break;
        }
    }

    @Override
    public Object get() {
        return ScaWorkersEnabler.queryHasWorkForTag((String) this.payload);
    }
}
