/*
 * A Runnable that dispatches on kind. Kind 0 initialises workers and schedulers and needs the
 * context to be the ScpmApplication. Any other value starts the device service from the given
 * context.
 */
package com.samsung.android.scpm.app;

import android.content.Context;

public final class ScpmContextTask implements Runnable {
    public final int kind;
    public final Context context;

    public ScpmContextTask(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ScpmApplication.initWorkersAndSchedulers((ScpmApplication) this.context);
                return;
            default:
                ScpmReceiver.startDeviceService(this.context);
                return;
        }
    }
}
