/*
 * Reacts to account broadcasts only when an action is present and this app's package is enabled.
 * Every such action is logged. Only the sign-out completed action starts further work, which is
 * handed to the async executor so that onReceive returns without waiting.
 */
package com.samsung.scpm.pdm.certificate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.Logger;

import marketing.DispatchRunnable;
import agent.request.DispatchSupplier;

public class SamsungAccountReceiver extends BroadcastReceiver {
    public static final int DEFAULT_VALUE;
    public final Logger logger = Logger.get("SamsungAccountReceiver");

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null && UtilityFactory.get().packageEnabled.test(context.getPackageName())) {
            this.logger.d(new DispatchSupplier(action, 12));
            if ("com.samsung.account.SAMSUNGACCOUNT_SIGNOUT_COMPLETED".equals(action)) {
                UtilityFactory.get().async.accept(new DispatchRunnable(13, this));
            }
        }
    }
}
