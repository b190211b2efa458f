/*
 * Sends requests described by SmpHelper objects through one shared Volley queue and turns the
 * outcome into a NetworkResult code. sendRequest first resolves the target URI; if it is empty, it
 * fetches the base URL with a nested BaseUrlRequest, stores it in preferences, then reads the URI
 * again. It then builds a gzip or plain JSON request, queues it, and blocks on a RequestFuture for
 * up to timeoutSec. Any failure goes through toFailureResult, which maps exception types to codes,
 * and getDisplayUri only shortens URIs for logs. Because Volley delivers results on the main
 * thread, the blocking call must be made from another thread.
 */
package com.samsung.android.sdk.smp.common.network;

import preferences.PushPreferences;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.samsung.android.sdk.smp.common.exception.InternalException;
import com.samsung.android.sdk.smp.marketing.BaseUrlRequest;


import app.marketing2.OptInSettings;
import config.Config;
import util.DeviceStateUtils;
import util.Logger2;
import smp.core.SmpHelper;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NetworkHelper {
    /**
     * Created the first time sendRequest needs it, from the application context, and shared by
     * every later request.
     */
    public static RequestQueue requestQueue;

    /**
     * Cuts the base URL off the front and tags the result "c" when the base URL contains "cn",
     * otherwise "g". For example, base "B" and uri "B/v1/x" give "/v1/x (g)". A URI that does not
     * start with the base URL is returned unchanged.
     */
    public static String getDisplayUri(Context context, String uri) {
        String baseUrl = SmpHelper.getBaseUrl(context);
        if (!TextUtils.isEmpty(baseUrl) && uri.startsWith(baseUrl)) {
            String endpoint = "g";
            if (baseUrl.contains("cn")) {
                endpoint = "c";
            }

            return uri.substring(baseUrl.length()) + " (" + endpoint + ")";
        } else {
            return uri;
        }
    }

    /**
     * The checks run in order: interruption first, then any form of timeout (a TimeoutException, a
     * TimeoutError, or an ExecutionException caused by one), then the cause of an
     * ExecutionException. Anything else gives 1100.
     */
    public static NetworkResult toFailureResult(Exception e) {
        Logger2.error("d", e.toString());
        if (e instanceof InterruptedException) {
            Logger2.error("d", "request fail. interruption occurs");
            return new NetworkResult(1014, false);
        } else if (!(e instanceof TimeoutException) && !(e instanceof TimeoutError)
                && !(e instanceof ExecutionException && e.getCause() instanceof TimeoutError)) {
            if (e instanceof ExecutionException) {
                String error = e.toString();
                String responseData;
                // When the server sent a non-empty body, that body replaces the exception text as
                // the error message.
                if (e.getCause() instanceof VolleyError) {
                    VolleyError volleyError = (VolleyError) e.getCause();
                    if (volleyError != null && volleyError.networkResponse != null) {
                        NetworkResponse networkResponse = volleyError.networkResponse;
                        responseData = "";
                        if (networkResponse.data != null) {
                            responseData = new String(networkResponse.data, StandardCharsets.UTF_8);
                        }

                        Logger2.error("d", "request fail. error - " + networkResponse.statusCode + " " + responseData);
                        if (!TextUtils.isEmpty(responseData)) {
                            error = responseData;
                        }
                    }
                }

                Logger2.error("d", "request fail. " + error);
                if (e.getCause() instanceof AuthFailureError) {
                    return new NetworkResult(1011, false);
                } else if (e.getCause() instanceof NoConnectionError) {
                    return new NetworkResult(1002, false);
                } else if (e.getCause() instanceof NetworkError) {
                    return new NetworkResult(1010, false);
                } else if (e.getCause() instanceof ParseError) {
                    return new NetworkResult(1015, false);
                } else if (e.getCause() instanceof ServerError) {
                    // For a server error the HTTP status itself becomes the result code, together
                    // with the error text.
                    NetworkResponse response = ((ServerError) e.getCause()).networkResponse;
                    return new NetworkResult(response.statusCode, error, false);
                } else if (e.getCause() instanceof NetworkManager$CDNVolleyRequest$DiscFullError) {
                    return new NetworkResult(1004, false);
                } else {
                    return new NetworkResult(1100, error, false);
                }
            } else {
                Logger2.error("d", "request fail. unknown error - " + e.getMessage());
                return new NetworkResult(1100, e.getMessage(), false);
            }
        } else {
            Logger2.error("d", "request fail. timeout");
            return new NetworkResult(1003, false);
        }
    }

    /**
     * Requires a non-null context and a timeoutSec of zero or more; otherwise it returns 1008
     * without sending anything.
     */
    public static NetworkResult sendRequest(Context context, SmpHelper request, int timeoutSec) {
        if (context != null && timeoutSec >= 0) {
            String requestUri = request.getAppId(context);
            if (TextUtils.isEmpty(requestUri)) {
                // the base url is not known yet, so it is fetched and stored first
                NetworkResult requestFuture = sendRequest(context, new BaseUrlRequest(DeviceStateUtils.getDeviceInfo()), 60);
                if (requestFuture.success) {
                    String requestBody = (String) requestFuture.body;
                    // An empty body, or JSON without a "baseUrl" key (getString then throws),
                    // gives 1015.
                    if (TextUtils.isEmpty(requestBody)) {
                        requestFuture = new NetworkResult(1015, false);
                    } else {
                        try {
                            JSONObject jsonResponse = new JSONObject(requestBody);
                            String responseBody = jsonResponse.getString("baseUrl");
                            PushPreferences requestJson = OptInSettings.getPreferences(context);
                            // Locking the shared preferences object keeps this write from running
                            // at the same time as other code that locks the same object.
                            synchronized (requestJson) {
                                requestJson.putString("baseUrl", responseBody);
                            }

                            requestFuture = new NetworkResult(200, true);
                        } catch (JSONException e) {
                            Logger2.error("d", "Fail to parse base url response. " + e.toString());
                            requestFuture = new NetworkResult(1015, false);
                        }
                    }
                } else {
                    Logger2.error("d", "Fail to get base url. error code:" + requestFuture.code + ", error msg:" + (String) requestFuture.body);
                }

                if (!requestFuture.success) {
                    return requestFuture;
                }

                // The URI is read again so that it uses the base URL just stored.
                requestUri = request.getAppId(context);
            }

            RequestFuture future = RequestFuture.newFuture();

            try {
                JSONObject json = request.toJson();
                // A null JSON payload is sent as a null body.
                String body = json == null ? null : json.toString();
                Logger2.info("d", "request. uri : " + getDisplayUri(context, requestUri) + ", body:" + body);
                Request volleyRequest;
                if (request.isSupported()) {
                    byte[] gzipBody = Logger2.compress(body);
                    // getStatusCode supplies the Volley method constant, and the same future
                    // serves as both the success and the error listener.
                    volleyRequest = new GzipJsonRequest(request.getStatusCode(), requestUri, gzipBody, future, future);
                } else {
                    volleyRequest = new JsonStringRequest(request.getStatusCode(), requestUri, body, future, future);
                }

                volleyRequest.setShouldCache(false);
                // The socket timeout is Config.timeoutMultiplier times timeoutSec, in
                // milliseconds, with no retries and a backoff of 1.0. For example, a multiplier of
                // 1000 with 10 seconds gives 10000 ms.
                volleyRequest.setRetryPolicy(new DefaultRetryPolicy((int) (Config.timeoutMultiplier * (long) timeoutSec), 0, 1.0F));
                if (requestQueue == null) {
                    requestQueue = Volley.newRequestQueue(context.getApplicationContext());
                }

                requestQueue.add(volleyRequest);
                // Volley errors come out of get as an ExecutionException wrapping the VolleyError,
                // and running past timeoutSec gives a TimeoutException; both are mapped by
                // toFailureResult.
                String response = (String) future.get((long) timeoutSec, TimeUnit.SECONDS);
                Logger2.info("d", "request success. response : " + response);
                return new NetworkResult(200, response, true);
            } catch (InternalException.InvalidDataException e) {
                Logger2.error("d", "request fail. invalid request body");
                return new NetworkResult(1008, false);
            } catch (Exception e) {
                return toFailureResult(e);
            }
        } else {
            Logger2.error("d", "request fail. invalid params");
            return new NetworkResult(1008, false);
        }
    }
}
