/*
 * Stateless consumer whose kind decides what happens to each value. Kind 0 closes a SystemMonitor,
 * 1 starts one, and 2 runs a Runnable on the calling thread. Kind 3 closes an AutoCloseable
 * through closeQuietly, and any higher kind passes a Runnable to UtilityFactory.runAsync.
 */
package com.samsung.scsp.common;

import java.util.function.Consumer;

public final class SystemMonitorConsumer implements Consumer {
    public final int kind;

    public SystemMonitorConsumer(int i) {
        this.kind = i;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                SystemMonitors.closeMonitor((SystemMonitor) obj);
                return;
            case 1:
                SystemMonitors.startMonitor((SystemMonitor) obj);
                return;
            case 2:
                ((Runnable) obj).run();
                return;
            case 3:
                UtilityFactory.closeQuietly((AutoCloseable) obj);
                return;
            default:
                UtilityFactory.runAsync((Runnable) obj);
                return;
        }
    }
}
