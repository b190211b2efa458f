/*
 * Hands each non-empty broadcast action to an AccountSignOutTask on the async executor, but only
 * while this app's package is reported enabled. A null intent, an empty action or a disabled
 * package ends the method with no work, and the action is logged through a DispatchSupplier of
 * kind 6 before dispatch.
 */
package com.samsung.android.scpm.auth;

import agent.request.AccountSignOutTask;
import agent.request.DispatchSupplier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.Logger;

public class SamsungAccountReceiver extends BroadcastReceiver {
    public static final int requestCode = 0;

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (!UtilityFactory.get().empty.test(action) && UtilityFactory.get().packageEnabled.test(context.getPackageName())) {
                Logger.get("SamsungAccountReceiver").d(new DispatchSupplier(action, 6));
                UtilityFactory.get().async.accept(new AccountSignOutTask(context, action, 1));
            }
        }
    }
}
