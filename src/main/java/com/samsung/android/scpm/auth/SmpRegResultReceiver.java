/*
 * Logs the outcome of two push library broadcasts, initialization and push registration, and reads
 * success from the is_success extra. Only a successful registration leads to further work, which
 * is queuing an EscrowVaultResult of kind 0. A failure of either kind is logged with its error
 * code and message, and any other action is ignored.
 */
package com.samsung.android.scpm.auth;

import data.EscrowVaultResult;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.Logger;

public class SmpRegResultReceiver extends BroadcastReceiver {
    public final Logger logger = Logger.get("SmpRegResultReceiver");

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        final Logger logger = this.logger;
        if (action.equals("com.samsung.android.sdk.smp.smpInitializeResult")) {
            // A missing is_success extra defaults to false, so an intent without it is logged as a
            // failure, with any absent error extras shown as null.
            if (intent.getBooleanExtra("is_success", false)) {
                logger.i("smp init success");
                return;
            }
            String stringExtra = intent.getStringExtra("error_code");
            String stringExtra2 = intent.getStringExtra("error_message");
            logger.e("smp init failed. code = " + stringExtra + ", message = " + stringExtra2);
        } else if (action.equals("com.samsung.android.sdk.smp.pushRegistrationResult")) {
            if (intent.getBooleanExtra("is_success", false)) {
                logger.i("push registration success");
                UtilityFactory.get().async.accept(new EscrowVaultResult(0));
                return;
            }
            // The push type extra is read only on the registration failure path and is logged
            // alongside the error details.
            String stringExtra3 = intent.getStringExtra("push_type");
            String stringExtra4 = intent.getStringExtra("error_code");
            String stringExtra5 = intent.getStringExtra("error_message");
            logger.e("push registration fail : " + stringExtra3 + ", error code : " + stringExtra4
                    + ", error message : " + stringExtra5);
        }
    }
}
