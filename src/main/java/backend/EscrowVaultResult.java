/*
 * Passes push messages of the push SDK from the push services' receivers to the marketing manager
 * and acknowledges them to the push server. sendAck first stores an ack in the ack table and
 * schedules a SEND_ACK task. sendAcks then posts all stored acks in one request and deletes or
 * updates them according to the outcome. Keeping acks in the database lets them wait out a failed
 * send or a missing smpid.
 */
package backend;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.network.NetworkHelper;
import com.samsung.android.sdk.smp.common.network.NetworkResult;
import com.samsung.android.sdk.smp.marketing.MarketingManager;
import com.samsung.android.sdk.smp.task.STask$CommonAction;

import java.util.ArrayList;

import app.marketing2.FcmSettings;
import app.marketing2.OptInSettings;
import app.storage.SmpDatabase;
import messaging.PushCallback;
import smp.AckRequest;
import smp.core.SmpHelper;
import task.CommonTask;
import util.Logger2;

/** What the push services' receivers do with a push of the push SDK: hand it on and ack it. */
public final class EscrowVaultResult {
    private EscrowVaultResult() {
    }

    /** The push's id as the SDK logs and acks it, e.g. "fcm" and "r1" give "fcm_r1". */
    public static String makeMessageId(String pushType, String requestId) {
        // An empty or null request id gives e.g. "spp_unknown".
        return pushType + "_" + (TextUtils.isEmpty(requestId) ? "unknown" : requestId);
    }

    /**
     * Hands the push's SMP data to the marketing manager. The priority the push service gave is
     * kept with the delivery feedback. Returns whether the push is to be acked.
     */
    public static boolean handleSmpMessage(Context context, String smpData, int priority, PushCallback callback) {
        // Always returns true, so every push handed to the marketing manager is acked.
        MarketingManager.handleMessage(context, smpData, priority);
        return true;
    }

    /**
     * Acks the push to the push server: the ack (the push's id, the time, the ack type and the error
     * code of a push the app could not deliver) is kept in the ack table, and SEND_ACK sends it.
     */
    public static void sendAck(Context context, String pushType, String messageId, String errorCode, String ackType) {
        Logger2.debug("f", messageId, "ack " + pushType + (errorCode == null ? "" : " error : " + errorCode));
        SmpDatabase db = SmpDatabase.open(context);
        // When the database cannot be opened, the ack is lost and no SEND_ACK task is scheduled.
        if (db == null) {
            Logger2.error("f", messageId, "fail to keep ack. db open fail");
            return;
        }
        db.insertAck(messageId, System.currentTimeMillis(), ackType, errorCode);
        db.close();
        SmpHelper.scheduleTask(context, new CommonTask(STask$CommonAction.SEND_ACK, null));
    }

    /**
     * Sends the kept acks to the push server. The sent ones are deleted; a failed send counts one
     * more failure on each, and an ack that failed more than five times is dropped before a send.
     * Acks wait while the client has no smpid.
     */
    public static void sendAcks(Context context) {
        String appId = FcmSettings.getInstance().getAppId(context);
        String smpId = OptInSettings.getInstance(context).getSmpId();
        // Both ids go into the AckRequest; without either one, the stored acks stay untouched for
        // a later run.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(smpId)) {
            Logger2.warn("f", "acks are kept. no smpid yet");
            return;
        }
        SmpDatabase db = SmpDatabase.open(context);
        if (db == null) {
            Logger2.error("f", "fail to send acks. db open fail");
            return;
        }
        try {
            db.removeExhaustedAcks();
            ArrayList acks = db.getAcks();
            // Returning here still closes the database through the finally block.
            if (acks.isEmpty()) {
                return;
            }
            // All stored acks go in one request, so the whole batch succeeds or fails together.
            NetworkResult result = NetworkHelper.sendRequest(context, new AckRequest(appId, smpId, acks), 30);
            if (result.success) {
                db.deleteAcks(acks);
            } else {
                Logger2.error("f", "fail to send acks. " + result.code + " " + result.body);
                // Holds the database object's lock while the failure counts of exactly the list
                // that was sent are updated in one transaction.
                synchronized (db) {
                    db.runInTransaction(new SmpDatabase(db, acks, 1), "updateAckList. ");
                }
            }
        } finally {
            db.close();
        }
    }
}
