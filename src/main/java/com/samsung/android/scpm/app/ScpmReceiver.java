/*
 * Broadcast receiver for two actions. After a lazy boot it reschedules the configuration policy
 * and queues ScpmContextTask(1) on the async executor. On the data-clear check it calls
 * ScaWorkersEnabler.enable. Any other action is only logged.
 */
package com.samsung.android.scpm.app;

import agent.request.DeviceServiceScheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.scpm.configuration.ConfigurationScheduler;
import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.Logger;

public class ScpmReceiver extends BroadcastReceiver {
    private static final String CHECK_DATA_CLEAR = "com.samsung.android.scpm.check_data_clear";
    private static final String LAZY_BOOT_COMPLETE = "com.samsung.intent.action.LAZY_BOOT_COMPLETE";
    private final Logger logger = Logger.get("ScpmReceiver");

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        this.logger.i("Action : " + action);
        // equals is called on the literal, so an intent without an action matches neither branch.
        if ("com.samsung.intent.action.LAZY_BOOT_COMPLETE".equals(action)) {
            ConfigurationScheduler.setPolicySchedulerWithBootComplete(context);
            UtilityFactory.get().async.accept(new ScpmContextTask(context, 1));
        } else if ("com.samsung.android.scpm.check_data_clear".equals(action)) {
            ScaWorkersEnabler.enable();
        }
    }

    public static void startDeviceService(Context context) {
        // Static helper that schedules the device service work for the given context; onReceive
        // does not call it.
        DeviceServiceScheduler.schedule(context);
    }
}
