/*
 * A Runnable that dispatches on kind. Kinds 0 and 1 queue the device-name start and change tasks,
 * and 2 runs the data-clear task. Kind 3 schedules the configuration worker, and any other value
 * schedules the device service worker.
 */
package com.samsung.android.scpm.app;

public final class StartupTask implements Runnable {
    public final int kind;

    public StartupTask(int i) {
        this.kind = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                DeviceNameMonitorObserverImpl.queueDeviceNameStartTask();
                return;
            case 1:
                DeviceNameMonitorObserverImpl.queueDeviceNameChangeTask();
                return;
            case 2:
                ScaWorkersEnabler.runDataClearTask();
                return;
            case 3:
                ScaWorkersEnabler$1.scheduleConfigurationWorker();
                return;
            default:
                ScaWorkersEnabler$1.scheduleDeviceServiceWorker();
                return;
        }
    }
}
