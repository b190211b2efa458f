/*
 * Wraps four client-app identity server calls: register, deregister, read the registered app, and
 * issue a token. Each public method builds an ApiContext from the shared scontextHolder with a
 * fixed API name, adds the payload as a JSON string, and runs it through the apiControl set in the
 * constructor. A ResponseListener writes the answer into a one-element array, and the method
 * returns that array's value right after apiControl.read. A value is seen only if the listener ran
 * before read returned, so an error or no response gives null, or false for deregister.
 */
package com.samsung.scsp.framework.core.client;

import com.google.gson.JsonObject;
import a.c.b.a.g;

import android.content.ContentValues;

import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.api.ApiContext;
import com.samsung.scsp.framework.core.decorator.AbstractDeviceDecorator;
import com.samsung.scsp.framework.core.identity.api.ClientAppApiControlImpl;
import com.samsung.scsp.framework.core.listeners.Listeners;
import com.samsung.scsp.framework.core.listeners.ResponseListener;

public class ScspClientAppIdentity extends AbstractDeviceDecorator {
    private final g logger = g.d("ScspClientApp");

    public ScspClientAppIdentity() throws ScspException {
        super("com.samsung.scsp.framework.core", "0.9.1000");
        // Replaces the inherited apiControl, so every call in this class goes through the
        // client-app API implementation.
        apiControl = new ClientAppApiControlImpl();
    }

    public boolean deregister(JsonObject payload) throws ScspException {
        logger.e("deregister");
        final ApiContext apiContext = ApiContext.create(scontextHolder, "DEREGISTER_CLIENT_APP");
        apiContext.payload = payload.toString();
        // A one-element array lets the anonymous listener set a result that the enclosing method
        // can read after the call.
        final Boolean[] result = new Boolean[1];
        Listeners listeners = new Listeners();
        listeners.responseListener = new ResponseListener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                result[0] = response;
            }

            @Override
            public void onError(long code, ContentValues values) {
                logger.e("deregister error: " + code);
            }
        };
        apiControl.read(apiContext, listeners);
        // Boolean.TRUE.equals treats a null result, as left by onError or by no response, as false
        // instead of unboxing null.
        return Boolean.TRUE.equals(result[0]);
    }

    public RegisteredClientAppInfo getRegisteredClientAppInfo() throws ScspException {
        logger.e("getRegisteredClientAppInfo");
        final ApiContext apiContext = ApiContext.create(scontextHolder, "GET_REGISTERED_CLIENT_APP");
        final RegisteredClientAppInfo[] result = new RegisteredClientAppInfo[1];
        Listeners listeners = new Listeners();
        listeners.responseListener = new ResponseListener<RegisteredClientAppInfo>() {
            @Override
            public void onResponse(RegisteredClientAppInfo response) {
                result[0] = response;
            }

            // The error is dropped, so the method returns null instead of throwing.
            @Override
            public void onError(long code, ContentValues values) {
            }
        };
        apiControl.read(apiContext, listeners);
        return result[0];
    }

    /**
     * appId is not sent to the server; it only keys the token saved on success.
     */
    public ClientAppTokenInfo issueToken(String appId, JsonObject payload) throws ScspException {
        logger.e("issueToken");
        final ApiContext apiContext = ApiContext.create(scontextHolder, "GET_ALLOWED_TOKEN");
        apiContext.payload = payload.toString();
        final ClientAppTokenInfo[] result = new ClientAppTokenInfo[1];
        Listeners listeners = new Listeners();
        listeners.responseListener = new ResponseListener<ClientAppTokenInfo>() {
            @Override
            public void onResponse(ClientAppTokenInfo response) {
                result[0] = response;
                // Type and token are joined by one space, so type Bearer and token abc give
                // "Bearer abc", which is stored under appId in the app's preferences.
                String accessToken = response.tokenType + " " + response.accessToken;
                ClientAppTokenPreferences.savePreferenceAsString(ScspClientAppIdentity.this.scontextHolder.scontext.getContext(),
                        appId, accessToken);
            }

            @Override
            public void onError(long code, ContentValues values) {
            }
        };
        apiControl.read(apiContext, listeners);
        return result[0];
    }

    public ClientAppFeatureInfo register(JsonObject payload) throws ScspException {
        logger.e("register");
        final ApiContext apiContext = ApiContext.create(scontextHolder, "REGISTER_CLIENT_APP");
        apiContext.payload = payload.toString();
        final ClientAppFeatureInfo[] result = new ClientAppFeatureInfo[1];
        Listeners listeners = new Listeners();
        listeners.responseListener = new ResponseListener<ClientAppFeatureInfo>() {
            @Override
            public void onResponse(ClientAppFeatureInfo response) {
                result[0] = response;
            }

            // Errors are ignored here too, so a failed registration returns null.
            @Override
            public void onError(long code, ContentValues values) {
            }
        };
        apiControl.read(apiContext, listeners);
        return result[0];
    }

}
