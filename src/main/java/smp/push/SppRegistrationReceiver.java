/*
 * Handles two kinds of broadcast: the registration-changed action, and any other intent, which is
 * treated as an incoming push message. A registration change is checked against the stored app id
 * and then dispatched on its "Error" and "com.sec.spp.Status" extras to success, failure or
 * deactivation handling in PushRegistrationHandler. Messages follow the same path as the FCM
 * service. "ppmt" messages go to EscrowVaultResult.handleSmpMessage, others run on a background
 * executor only when the push type is "spp", and an acknowledgement is sent unless the smp handler
 * returns false.
 */
package smp.push;

import backend.EscrowVaultResult;
import util.ErrorLogger;
import messaging.PushCallback;
import push.PushRegistrationHandler;
import runner.TaskRunnable;
import app.marketing2.FcmSettings;
import app.marketing2.OptInSettings;
import util.DeviceStateUtils;
import util.Logger2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.samsung.android.scpm.auth.SmpSppServiceReceiver;
import com.samsung.scsp.error.Logger;

public abstract class SppRegistrationReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (context == null) {
            Logger2.error("e", "context is null");
            return;
        }
        if (intent == null) {
            Logger2.error("e", "intent is null");
            return;
        }
        Context applicationContext = context.getApplicationContext();
        if ("com.sec.spp.RegistrationChangedAction".equals(intent.getAction())) {
            if (!DeviceStateUtils.isSupportedCountry()) {
                Logger2.warn("e", "The current country code is not supported on this sdk. should check the sdk that you are importing.");
                return;
            }
            OptInSettings optInSettings = OptInSettings.getInstance(applicationContext);
            if (optInSettings.isDeactivated()) {
                Logger2.info("e", "onPushRegResult. smp is deactivated. do nothing");
                return;
            }
            // A result for a different app id, or one arriving when no app id is stored, is
            // dropped.
            String appId = FcmSettings.getInstance().getAppId(applicationContext);
            String stringExtra = intent.getStringExtra("appId");
            if (appId == null || !appId.equals(stringExtra)) {
                Logger2.fail("e", "onPushRegResult. appid not matched");
                return;
            }
            // The defaults are Error 1000 and Status 1. An intent that lacks both extras therefore
            // skips the 4017 and status 0 checks and is reported as a failure built from code
            // 1000.
            final int intExtra = intent.getIntExtra("Error", 1000);
            final int intExtra2 = intent.getIntExtra("com.sec.spp.Status", 1);
            PushRegistrationHandler pushRegistrationHandler = PushRegistrationHandler.getInstance();
            // Error 4017 with status 0 or 2 is treated as push deactivation, and the push type is
            // cleared only if it is still "spp".
            if (intExtra == 4017 && (intExtra2 == 0 || intExtra2 == 2)) {
                synchronized (pushRegistrationHandler) {
                    Logger2.info("b", "SPP is deactivated");
                    if ("spp".equals(OptInSettings.getInstance(applicationContext).getPushType())) {
                        OptInSettings.getInstance(applicationContext).clearPushType();
                        // Java monitors are reentrant, so this nested lock on the same handler
                        // does not block.
                        synchronized (pushRegistrationHandler) {
                            Logger2.handlePushDeactivated(applicationContext);
                        }
                    }
                }
                return;
            }
            // Status 0 is a registration result, and an empty RegistrationID is reported as
            // failure SMP_5003.
            if (intExtra2 == 0) {
                String stringExtra2 = intent.getStringExtra("RegistrationID");
                if (TextUtils.isEmpty(stringExtra2)) {
                    pushRegistrationHandler.handlePushRegistrationFail(applicationContext, "spp", "SMP_5003", "SPP error. SPP Token is empty");
                    return;
                } else {
                    pushRegistrationHandler.handlePushRegistrationSuccess(applicationContext, "spp", stringExtra2);
                    return;
                }
            }
            if (intExtra2 == 1) {
                // The failure code comes from ErrorLogger.formatError applied to the error extra.
                pushRegistrationHandler.handlePushRegistrationFail(applicationContext, "spp", ErrorLogger.formatError(intExtra, ""), "");
                return;
            }
            // Status 2 without error 4017 clears the push type but does not call
            // handlePushDeactivated.
            if (intExtra2 == 2) {
                synchronized (pushRegistrationHandler) {
                    Logger2.info("b", "push deregistration");
                    if ("spp".equals(OptInSettings.getInstance(applicationContext).getPushType())) {
                        OptInSettings.getInstance(applicationContext).clearPushType();
                    }
                }
                return;
            }
            // Any other status value is ignored.
            return;
        }
        BaseBundle extras = intent.getExtras();
        PushCallback callback = new PushCallback();
        callback.owner = this;
        if (!DeviceStateUtils.isSupportedCountry()) {
            Logger2.warn("f", "The current country code is not supported on this sdk. should check the sdk that you are importing.");
            return;
        }
        // notificationId supplies the message id, or null is used when the intent has no extras.
        String str = EscrowVaultResult.makeMessageId("spp", extras == null ? null : extras.getString("notificationId"));
        boolean z = true;
        // ackType stays "spp" only on a type mismatch, together with EACK001. Both handled paths
        // reset it to null.
        String ackType = "spp";
        String errorCode = null;
        String string = extras == null ? null : extras.getString("msg");
        if ("ppmt".equals(string)) {
            Logger2.info("f", "message received : smp");
            // extras cannot be null here: null extras make string null, and then the "ppmt" test
            // fails. Smp messages pass their "appData" payload with priority 0.
            z = EscrowVaultResult.handleSmpMessage(applicationContext, extras.getString("appData"), 0, callback);
            ackType = null;
        } else {
            Logger2.info("f", "message received : general");
            String pushType = OptInSettings.getInstance(applicationContext).getPushType();
            if ("spp".equals(pushType)) {
                String action = intent.getAction();
                Logger.get("SmpSppServiceReceiver").i("onReceive: " + action);
                SmpSppServiceReceiver.executor.execute(new TaskRunnable(5, intent));
                ackType = null;
            } else {
                Logger2.info("f", "message received but type mismatched. type : " + pushType);
                Logger2.error("f", "error : " + str + " will not be delivered");
                errorCode = "EACK001";
            }
        }
        if (z) {
            EscrowVaultResult.sendAck(applicationContext, "spp", str, errorCode, ackType);
        }
    }
}
