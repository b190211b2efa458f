/*
 * Handles a failed cloud reply for Network. onError reads the body as JSON through FaultBarrier,
 * falling back to the status code and raw body. It then logs the outcome, tells the request's
 * response listener unless the request opts out, and always ends by throwing. fromMap builds the
 * same exception from a map that is already parsed.
 */
package com.samsung.scsp.framework.core;

import a.c.b.a.g;

import android.content.ContentValues;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.framework.core.network.HttpRequest;
import com.samsung.scsp.framework.core.network.Network;

import java.util.List;
import java.util.Map;

/**
 * Turns an error reply of the cloud into a ScspException. The body's "rcode" and "rmsg" give its
 * code and message; a body without them gives the status times 100000 (for example 503 gives
 * 50300000) and the body as message.
 */
public class DefaultErrorListener implements Network.ErrorListener {
    private static final String RCODE = "rcode";
    private static final String RMSG = "rmsg";
    private final g logger;

    public DefaultErrorListener(String tag) {
        this.logger = g.d(tag);
    }

    /** The error a map with "rcode" and "rmsg" tells of. */
    public static ScspException fromMap(Map map) {
        // The map must hold a numeric rcode; a missing one becomes "null", and parseInt throws
        // NumberFormatException.
        return new ScspException(Integer.parseInt(String.valueOf(map.get(RCODE))), String.valueOf(map.get(RMSG)));
    }

    @Override
    public void onError(HttpRequest request, Map<String, List<String>> headers, int status, String body) throws ScspException {
        // A body that is not a JSON object gives null here, and the status-based fallbacks below
        // apply.
        JsonObject json = FaultBarrier.get(() -> JsonParser.parseString(body).getAsJsonObject(), null, true).obj;
        // Status 404 without an rcode in the body gives 40400000; even the largest three-digit
        // status still fits in an int.
        int rcode = json != null && json.has(RCODE) ? json.get(RCODE).getAsInt() : status * 100000;
        String rmsg = json != null && json.has(RMSG) ? json.get(RMSG).getAsString() : body;
        logger.b("[" + request.getName() + "][" + status + "] " + rcode + ", " + rmsg);
        // Without exceptErrorHandle the response listener is told too, before the throw.
        if (!request.isExceptErrorHandle() && request.getResponseListener() != null) {
            ContentValues values = new ContentValues();
            values.put(RCODE, rcode);
            values.put(RMSG, rmsg);
            request.getResponseListener().onError(rcode, values);
        }
        // Thrown on every path, so onError never returns normally.
        throw new ScspException(rcode, rmsg);
    }
}
