/*
 * Reacts to a broadcast by checking the action and handing an AccountSignOutTask to the shared
 * async utility instead of running it inline. The receiver does nothing for a null intent, an
 * empty action, a disabled package, or a device in DL mode. The action is logged only after the
 * first checks pass.
 */
package com.samsung.scpm.pdm.deviceservice;

import agent.request.AccountSignOutTask;
import agent.request.DispatchSupplier;

import scpm.core.DlModeChecker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.Logger;

public class SamsungAccountReceiver extends BroadcastReceiver {
    public final Logger logger = Logger.get("SamsungAccountReceiver");

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String str = intent.getAction();
        if (UtilityFactory.get().empty.test(str) || !UtilityFactory.get().packageEnabled.test(context.getPackageName())) {
            return;
        }
        logger.d(new DispatchSupplier(str, 0));
        if (DlModeChecker.isDlMode(context)) {
            return;
        }

        // The raw action string is passed on, so the task decides what to do for each action.
        AccountSignOutTask task = new AccountSignOutTask(context, str, 0);
        UtilityFactory.get().async.accept(task);
    }

}
