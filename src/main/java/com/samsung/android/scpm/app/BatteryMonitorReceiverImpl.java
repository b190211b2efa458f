/*
 * Battery monitor that subscribes to the BATTERY_CHANGED broadcast through SystemMonitorReceiver
 * and passes each delivered intent to a SystemStatProvider owned by this receiver.
 */
package com.samsung.android.scpm.app;

import scpm.core.SystemStatProvider;

import android.content.Intent;

import com.samsung.scsp.common.SystemMonitorReceiver;

class BatteryMonitorReceiverImpl extends SystemMonitorReceiver {
    private static final String TAG = "BatteryMonitorReceiverImpl";
    private final SystemStatProvider systemStat = new SystemStatProvider();

    public BatteryMonitorReceiverImpl() {
        super(TAG, "android.intent.action.BATTERY_CHANGED");
    }

    @Override
    public void accept(Intent intent) {
        this.systemStat.updateBatteryStatus(intent);
    }
}
