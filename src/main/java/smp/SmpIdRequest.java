/*
 * Describes the request that AnalyticsSender sends to issue an smpid, or with an smpid present, to
 * obtain a webid. Its URL is "<applications uri>/<appId>/smpid/issue", and its body holds only the
 * ids that are non-empty.
 */
package smp;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.exception.InternalException;

import org.json.JSONException;
import org.json.JSONObject;

import smp.core.SmpHelper;

/**
 * smpid issue request.
 */
public final class SmpIdRequest extends SmpHelper {
    public final String appId;
    public final String deviceId;
    public final String smpId;

    /**
     * AnalyticsSender passes a null smpId to issue a new smpid and the stored one to request a
     * webid.
     */
    public SmpIdRequest(String appId, String deviceId, String smpId) {
        this.appId = appId;
        this.deviceId = deviceId;
        this.smpId = smpId;
    }

    @Override
    public final String getAppId(Context context) {
        Uri uri = SmpHelper.getApplicationsUri(context);
        if (uri == null) {
            return null;
        }
        return uri.buildUpon().appendPath(this.appId).appendPath("smpid").appendPath("issue").toString();
    }

    @Override
    public final int getStatusCode() {
        return 1;
    }

    @Override
    public final boolean isSupported() {
        // Always false, unlike InitRequest, whose result follows its isEnabled field.
        return false;
    }

    /**
     * Empty values are left out, so with no deviceId and no smpId the body is an empty object.
     */
    @Override
    public final JSONObject toJson() throws InternalException.InvalidDataException {
        String smpId = this.smpId;
        String deviceId = this.deviceId;
        try {
            JSONObject json = new JSONObject();
            if (!TextUtils.isEmpty(deviceId)) {
                json.put("did", deviceId);
            }
            if (!TextUtils.isEmpty(smpId)) {
                json.put("smpid", smpId);
            }
            return json;
        } catch (JSONException e) {
            throw new InternalException.InvalidDataException();
        }
    }
}
