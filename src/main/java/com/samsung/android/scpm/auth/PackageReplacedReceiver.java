/*
 * Reacts to the platform broadcast sent after this app's package is updated by queuing a
 * MarketingTask of kind 3 on the shared async executor; every action is logged, and any other
 * action gets no further work.
 */
package com.samsung.android.scpm.auth;

import marketing.MarketingTask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.Logger;

public class PackageReplacedReceiver extends BroadcastReceiver {
    public static final int requestCode = 0;

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.get("PackageReplacedReceiver").i("Action : " + action);
        if ("android.intent.action.MY_PACKAGE_REPLACED".equals(action)) {
            UtilityFactory.get().async.accept(new MarketingTask(3, context));
        }
    }
}
