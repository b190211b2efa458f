/*
 * Receives Firebase Cloud Messaging data messages and token refreshes. Messages whose data carry a
 * "ppmt" entry go to EscrowVaultResult.handleSmpMessage. Other messages go to a background
 * executor as a PushVo, but only when the stored push type is "fcm"; otherwise they are reported
 * as undelivered. An acknowledgement is sent unless the smp handler returns false. A new token is
 * stored as "pid" only when the push type is "fcm" and smp is not deactivated, and it then
 * triggers an optional client upload and a token-changed broadcast.
 */
package smp.push;

import backend.EscrowVaultResult;
import smp.core.SmpHelper;
import smp.handler.SmpActionHandler;
import messaging.PushCallback;
import runner.TaskRunnable;
import app.marketing2.OptInSettings;
import util.DeviceStateUtils;
import util.Logger2;

import android.content.Context;
import android.os.BaseBundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.samsung.android.scpm.auth.SmpFcmReceiverService;
import com.samsung.scsp.common.PushVo;
import com.samsung.scsp.common.PushVoFactory;
import com.samsung.scsp.error.Logger;

import java.util.Map;

public abstract class SmpFcmMessageService extends FirebaseMessagingService {
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        Map map = remoteMessage.getData();
        int priority = remoteMessage.getPriority();
        Context applicationContext = this.getApplicationContext();
        PushCallback callback = new PushCallback();
        callback.owner = this;
        if (!DeviceStateUtils.isSupportedCountry()) {
            Logger2.warn("f", "The current country code is not supported on this sdk. should check the sdk that you are importing.");
            return;
        }
        String str = null;
        String str2 = map == null ? null : (String) map.get("ppmt");
        // The message id is built from the "smp-requestID" entry, or from null when the data map
        // is absent.
        String str3 = EscrowVaultResult.makeMessageId("fcm", map == null ? null : (String) map.get("smp-requestID"));
        String ackType = null;
        // z decides whether an ack is sent, and only the smp path can set it to false.
        boolean z = true;
        if (str2 != null) {
            Logger2.info("f", "message received : smp");
            z = EscrowVaultResult.handleSmpMessage(applicationContext, str2, priority, callback);
        } else {
            Logger2.info("f", "message received : general");
            String pushType = OptInSettings.getInstance(applicationContext).getPushType();
            if ("fcm".equals(pushType)) {
                Logger.get("SmpFcmReceiverService").i("fcm message received");
                PushVo create = PushVoFactory.create(remoteMessage.getData());
                create.priority = remoteMessage.getPriority();
                BaseBundle bVar = remoteMessage.bundle;
                // Reads "google.original_priority" first and falls back to "google.priority" when
                // it is absent.
                String str4 = bVar.getString("google.original_priority");
                if (str4 == null) {
                    str4 = bVar.getString("google.priority");
                }
                // Maps "high" to 1 and "normal" to 2; anything else, null included, maps to 0.
                create.originalPriority = "high".equals(str4) ? 1 : "normal".equals(str4) ? 2 : 0;
                SmpFcmReceiverService.executor.execute(new TaskRunnable(4, create));
            } else {
                Logger2.info("f", "message received but type mismatched. type : " + pushType);
                Logger2.error("f", "error : " + str3 + " will not be delivered");
                // On a type mismatch the ack carries error code EACK001 and type "fcm". On the
                // handled paths both stay null.
                str = "EACK001";
                ackType = "fcm";
            }
        }
        if (z) {
            EscrowVaultResult.sendAck(applicationContext, "fcm", str3, str, ackType);
        }
    }

    @Override
    public final void onNewToken(String str) {
        if (!DeviceStateUtils.isSupportedCountry()) {
            Logger2.warn("b", "The current country code is not supported on this sdk. should check the sdk that you are importing.");
            return;
        }
        Context applicationContext = this.getApplicationContext();
        OptInSettings optInSettings = OptInSettings.getInstance(applicationContext);
        // Token refreshes are ignored while deactivated or when the push type is not "fcm", so the
        // stored pid changes only while "fcm" is the active type.
        if (optInSettings.isDeactivated()) {
            Logger2.info("b", "token refreshed. smp is deactivated. do nothing");
            return;
        }
        String pushType = optInSettings.getPushType();
        if (!"fcm".equals(pushType)) {
            Logger2.info("b", "token refreshed but push type is " + pushType + ". skip this");
            Logger2.verbose("b", "new token received");
            return;
        }
        Logger2.info("b", "token refreshed");
        // The write happens under the settings lock, the same lock ActivityUsageTracker holds
        // while reading "tracking".
        synchronized (optInSettings) {
            optInSettings.setString("pid", str);
        }
        // A client upload is requested only when an smp id exists; the broadcast below runs either
        // way.
        if (SmpHelper.hasSmpId(applicationContext)) {
            optInSettings.setCounter(0);
            SmpHelper.requestUploadClients(applicationContext, false);
        }
        SmpActionHandler.broadcastTokenChanged(applicationContext, "fcm", str);
    }
}
