package backend;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.marketing.MarketingManager;

import messaging.PushCallback;
import util.Logger2;

/** What the push services' receivers do with a push of the push SDK: hand it on and ack it. */
public final class EscrowVaultResult {
    private EscrowVaultResult() {
    }

    /** The push's id as the SDK logs and acks it, e.g. "fcm" and "r1" give "fcm_r1". */
    public static String makeMessageId(String pushType, String requestId) {
        return pushType + "_" + (TextUtils.isEmpty(requestId) ? "unknown" : requestId);
    }

    /**
     * Hands the push's SMP data to the marketing manager. The priority the push service gave is
     * kept with the delivery feedback. Returns whether the push is to be acked.
     */
    public static boolean handleSmpMessage(Context context, String smpData, int priority, PushCallback callback) {
        MarketingManager.handleMessage(context, smpData, priority);
        return true;
    }

    /**
     * Acks the push to the push service. Only a push the app could not deliver (an ack type and an
     * error code given) is reported; the SDK's own pushes are reported by their feedback.
     */
    public static void sendAck(Context context, String pushType, String messageId, String errorCode, String ackType) {
        if (ackType == null) {
            Logger2.debug("f", messageId, "delivered. no ack needed");
            return;
        }
        Logger2.warn("f", messageId, "ack " + ackType + "/" + pushType + " error : " + errorCode);
    }
}
