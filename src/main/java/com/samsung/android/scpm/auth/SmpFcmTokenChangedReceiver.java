/*
 * When the push-token-changed broadcast arrives, logs it and queues an EscrowVaultResult of kind 0
 * on the async executor, the same task SmpRegResultReceiver queues after a successful push
 * registration; null intents and other actions are ignored.
 */
package com.samsung.android.scpm.auth;

import data.EscrowVaultResult;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.Logger;

public class SmpFcmTokenChangedReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        if (intent != null && "com.samsung.android.sdk.smp.pushTokenChanged".equals(intent.getAction())) {
            Logger.get("SmpFcmTokenChangedReceiver").i("PushToken is changed");
            UtilityFactory.get().async.accept(new EscrowVaultResult(0));
        }
    }
}
