/*
 * Fixed map from work tag to StartupTask, used by ScaWorkersEnabler. It also holds the two
 * scheduling calls those tasks pair with, both of which use the application context from
 * ContextFactory.
 */
package com.samsung.android.scpm.app;

import agent.request.DeviceServiceScheduler;

import com.samsung.android.scpm.configuration.ConfigurationScheduler;
import com.samsung.scsp.common.ContextFactory;

import java.util.HashMap;

class ScaWorkersEnabler$1 extends HashMap<String, Runnable> {
    public ScaWorkersEnabler$1() {
        // HashMap iteration ignores insertion order, so forEach may visit these two entries in
        // either order.
        put("ConfigurationPeriodicWorker", new StartupTask(3));
        put("DeviceServiceWorker_PERIODIC", new StartupTask(4));
    }

    public static void scheduleConfigurationWorker() {
        ConfigurationScheduler.setPolicySchedulerWithBootComplete(ContextFactory.getApplicationContext());
    }

    public static void scheduleDeviceServiceWorker() {
        DeviceServiceScheduler.schedule(ContextFactory.getApplicationContext());
    }
}
