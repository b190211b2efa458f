/*
 * Handles a broadcast by logging its action and, unless the device is in DL mode, running an event
 * task for that action on the async executor. Intents that are null, have an empty action, or
 * arrive while the package is not enabled are dropped before any logging.
 */
package com.samsung.scpm.pdm.suggestion;

import agent.request.DispatchSupplier;

import suggestion.EventRunnable;

import scpm.core.DlModeChecker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.Logger;

public class SamsungAccountReceiver extends BroadcastReceiver {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) return;

        final String action = intent.getAction();
        // The package check runs on every broadcast. When the package is disabled, the receiver
        // does nothing, not even log.
        if (UtilityFactory.get().empty.test(action)
                || !UtilityFactory.get().packageEnabled.test(context.getPackageName())) return;

        // The message is passed as a supplier with the action, so the logger builds the text
        // itself.
        Logger.get("SamsungAccountReceiver").d(new DispatchSupplier(action, 3));

        if (!DlModeChecker.isDlMode(context)) {
            UtilityFactory.get().async.accept(new EventRunnable(action, 0));
        }
    }
}
