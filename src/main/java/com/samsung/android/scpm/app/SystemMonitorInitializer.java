/*
 * Application-start consumer whose accept runs ScpmInitTask(3) through FaultBarrier.
 * registerSystemMonitors adds the battery and device-name monitors to the shared SystemMonitors
 * instance and then starts it.
 */
package com.samsung.android.scpm.app;

import android.app.Application;

import com.samsung.scsp.common.SystemMonitors;
import com.samsung.scsp.error.FaultBarrier;

import java.util.function.Consumer;

class SystemMonitorInitializer implements Consumer<Application> {
    public SystemMonitorInitializer() {
    }

    @Override
    public void accept(Application application) {
        FaultBarrier.run(new ScpmInitTask(3));
    }

    public static void registerSystemMonitors() {
        SystemMonitors.getInstance().add(new BatteryMonitorReceiverImpl());
        SystemMonitors.getInstance().add(new DeviceNameMonitorObserverImpl());
        // start is called after both add calls, so both monitors are registered when monitoring
        // begins.
        SystemMonitors.getInstance().start();
    }
}
