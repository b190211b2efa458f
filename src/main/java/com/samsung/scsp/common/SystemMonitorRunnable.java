/*
 * Wraps a SystemMonitor for FaultBarrier: kind 0 unregisters the monitor and any other kind
 * registers it. Because kind is fixed at construction, registering and later unregistering the
 * same monitor needs two instances with different kinds.
 */
package com.samsung.scsp.common;

import com.samsung.scsp.error.FaultBarrier;

public final class SystemMonitorRunnable implements FaultBarrier.ThrowableRunnable {
    public final int kind;
    public final SystemMonitor monitor;

    public SystemMonitorRunnable(SystemMonitor systemMonitor, int i) {
        this.kind = i;
        this.monitor = systemMonitor;
    }

    @Override // com.samsung.scsp.error.FaultBarrier.ThrowableRunnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.monitor.unregister();
                return;
            default:
                this.monitor.register();
                return;
        }
    }
}
