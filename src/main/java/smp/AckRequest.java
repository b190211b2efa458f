/*
 * Builds the push server request that reports received acks. getAppId resolves the POST address
 * under the stored base url, and toJson turns the AckRecord list into the body. The remaining
 * overrides fix the method and gzip choice that SmpHelper subclasses must declare. The address is
 * null until a base url is stored, so a sender has to check it before using it.
 */
package smp;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.sdk.smp.common.exception.InternalException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import ack.AckRecord;
import smp.core.SmpHelper;

/** The kept acks of the pushes this client received, posted to the client's acks at the push server. */
public final class AckRequest extends SmpHelper {
    public final String appId;
    public final String smpId;
    public final List<AckRecord> acks;

    public AckRequest(String appId, String smpId, List<AckRecord> acks) {
        this.appId = appId;
        this.smpId = smpId;
        this.acks = acks;
    }

    /** The applications uri plus appId, "clients", smpId and "acks"; null without a base uri. */
    @Override
    public String getAppId(Context context) {
        Uri uri = SmpHelper.getApplicationsUri(context);
        if (uri == null) {
            return null;
        }
        // The result is <base>/v3/applications/<appId>/clients/<smpId>/acks, with each segment
        // encoded by appendPath; appId and smpId are used exactly as given to the constructor.
        return uri.buildUpon().appendPath(appId).appendPath("clients").appendPath(smpId).appendPath("acks").toString();
    }

    @Override
    public int getStatusCode() {
        // 1 selects POST in the Volley numbering that SmpHelper documents for this method.
        return 1;
    }

    @Override
    public boolean isSupported() {
        // false, so the acks body goes out uncompressed.
        return false;
    }

    /** Each ack's rid and time, with its error code and message when it has them. */
    @Override
    public JSONObject toJson() throws InternalException.InvalidDataException {
        try {
            JSONArray list = new JSONArray();
            for (AckRecord ack : acks) {
                // putOpt skips a null errorCode or errorMessage, so an ack without an error
                // carries only rid and ts, e.g. {"rid": r, "ts": t}.
                list.put(new JSONObject().put("rid", ack.rid).put("ts", ack.timestamp)
                        .putOpt("errorcode", ack.errorCode).putOpt("errormsg", ack.errorMessage));
            }
            return new JSONObject().put("acks", list);
        } catch (JSONException e) {
            // Any JSONException becomes the InvalidDataException that the SmpHelper contract
            // declares, and its cause is not kept.
            throw new InternalException.InvalidDataException();
        }
    }
}
