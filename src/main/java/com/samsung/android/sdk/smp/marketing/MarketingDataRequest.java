/*
 * Builds the request for one marketing's data. getAppId forms the URL from the applications base,
 * the app id, the literal segment marketings and the marketing id. toJson supplies a body that
 * holds only the user id under uid.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.sdk.smp.common.exception.InternalException;

import smp.core.SmpHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class MarketingDataRequest extends SmpHelper {
    public final String appId;
    public final String marketingId;
    public final String userId;

    public MarketingDataRequest(String str, String str2, String str3) {
        this.marketingId = str;
        this.appId = str2;
        this.userId = str3;
    }

    @Override
    public final boolean isSupported() {
        return false;
    }

    @Override
    public final int getStatusCode() {
        return 1;
    }

    @Override
    public final JSONObject toJson() throws InternalException.InvalidDataException {
        // A JSONException from put is rethrown as InvalidDataException, the exception type this
        // override declares.
        try {
            JSONObject jSONObject = new JSONObject();
            // With a null userId, org.json's put removes the key, so the body is an empty object.
            jSONObject.put("uid", this.userId);
            return jSONObject;
        } catch (JSONException e) {
            throw new InternalException.InvalidDataException();
        }
    }

    @Override
    public final String getAppId(Context context) {
        Uri applicationsUri = SmpHelper.getApplicationsUri(context);
        // When there is no applications base URI, the method returns null and no path is built.
        if (applicationsUri == null) {
            return null;
        }
        // Example: appId A1 and marketingId M9 add the segments A1, marketings and M9 to the base,
        // each encoded by appendPath.
        return applicationsUri.buildUpon().appendPath(this.appId).appendPath("marketings").appendPath(this.marketingId).toString();
    }
}
