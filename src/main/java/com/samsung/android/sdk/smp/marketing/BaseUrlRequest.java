/*
 * Builds the address of the endpoint that returns a base URL for a country code. getAppId picks
 * the staging or production host from a context check and adds the code as the dcc query
 * parameter. toJson returns null, and isSupported reports false.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.net.Uri;

import smp.core.SmpHelper;

import util.Logger2;

import org.json.JSONObject;

public final class BaseUrlRequest extends SmpHelper {
    /**
     * The value goes into the URL unchanged as the dcc parameter.
     */
    public final String countryCode;

    public BaseUrlRequest(String str) {
        this.countryCode = str;
    }

    @Override
    public final boolean isSupported() {
        return false;
    }

    @Override
    public final int getStatusCode() {
        return 0;
    }

    @Override
    public final JSONObject toJson() {
        return null;
    }

    @Override
    public final String getAppId(Context context) {
        Uri.Builder builderAppendQueryParameter;
        // The host choice depends only on the context, so the same object can produce different
        // URLs under different configurations.
        if (SmpHelper.isSdkServerStg(context)) {
            Logger2.debug("b", "request to stg server");
            builderAppendQueryParameter = Uri.parse("https://sdk.stg.pushmessage.samsung.com/baseUrl").buildUpon().appendQueryParameter("dcc", this.countryCode);
        } else {
            builderAppendQueryParameter = Uri.parse("https://sdk.pushmessage.samsung.com/baseUrl").buildUpon().appendQueryParameter("dcc", this.countryCode);
        }
        // Example: with country code KR, the result is the chosen base path followed by ?dcc=KR.
        return builderAppendQueryParameter.toString();
    }
}
