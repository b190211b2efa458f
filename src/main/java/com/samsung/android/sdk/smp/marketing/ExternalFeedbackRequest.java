/*
 * Builds the address for one stored external feedback entry by adding its path to the base URL
 * kept for the context. getAppId returns null when no base URL is stored. toJson returns null, and
 * isSupported reports false.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import smp.core.SmpHelper;

import util.ErrorLogger;

import org.json.JSONObject;

public final class ExternalFeedbackRequest extends SmpHelper {
    public final String path;

    public ExternalFeedbackRequest(String str) {
        this.path = str;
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
    public final JSONObject toJson() {
        return null;
    }

    @Override
    public final String getAppId(Context context) {
        String baseUrl = SmpHelper.getBaseUrl(context);
        Uri uriMake;
        // An empty or null stored base URL gives a null URI, so the method returns null instead of
        // a bare path.
        if (TextUtils.isEmpty(baseUrl)) {
            uriMake = null;
        } else {
            uriMake = Uri.parse(baseUrl);
        }
        if (uriMake == null) {
            return null;
        }
        // The path is joined by plain string concatenation, so it must carry its own separator.
        // Example: base B and path /fb give B/fb.
        return ErrorLogger.newStringBuilder(uriMake.buildUpon().toString()).append(this.path).toString();
    }
}
