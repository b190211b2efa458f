/*
 * Runs one of five static initialisation steps chosen by kind. Kinds 0 and 1 push the device name
 * on change and on start, 2 runs the data-clear handlers, 3 registers the system monitors, and any
 * other value initialises the account plugin. No state is kept besides kind.
 */
package com.samsung.android.scpm.app;

import com.samsung.scsp.error.FaultBarrier;

public final class ScpmInitTask implements FaultBarrier.ThrowableRunnable {
    public final int kind;

    public ScpmInitTask(int i) {
        this.kind = i;
    }

    @Override // com.samsung.scsp.error.FaultBarrier.ThrowableRunnable
    public final void run() {
        switch (this.kind) {
            case 0:
                DeviceNameMonitorObserverImpl.pushDeviceNameOnChange();
                return;
            case 1:
                DeviceNameMonitorObserverImpl.pushDeviceNameOnStart();
                return;
            case 2:
                ScaWorkersEnabler.runDataClearHandlers();
                return;
            case 3:
                SystemMonitorInitializer.registerSystemMonitors();
                return;
            default:
                ScpmApplication.initAccountPlugin();
                return;
        }
    }
}
