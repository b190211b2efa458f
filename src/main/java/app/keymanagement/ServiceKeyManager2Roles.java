/*
 * Handles connection failures from the API client and answers a readiness query. onSignInFailed
 * only posts a callback to the hub's handler. onConnectionFailed looks up the client's connection,
 * logs a message to the client and passes the result on, and it must run on that connection's
 * handler thread. isReady chooses between a flag read from hub and the stored validated value.
 * Each method casts the untyped fields when it uses them, so the objects stored there must match
 * the method being called.
 */
package app.keymanagement;

import apiclient.ApiClientConnection;
import apiclient.ApiClientHub;
import apiclient.ApiKey;
import callbacks.ConnectionCallback;
import connectivity.ConnectivityCheck;
import util.Preconditions;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

// The members of ServiceKeyManager2 that are pieces of Play services' API client (sign-in and
// connection failure callbacks, a readiness check): only other library pieces call them, so this
// file stays out of the build (build-excludes.txt); the service key members stay in
// ServiceKeyManager2.java.
public final class ServiceKeyManager2 {
    public Object cachedServiceId;
    public boolean validated;
    public Object certificateSource;
    public Object keyCache;
    public Object sharedState;
    public Object hub;

    /**
     * No work happens on the caller's thread: a ConnectionCallback holding this object and the
     * result is posted to the hub's handler.
     */
    public void onSignInFailed(ConnectionResult connectionResult) {
        ((ApiClientHub) this.hub).handler.post(new ConnectionCallback(13, this, connectionResult));
    }

    public void onConnectionFailed(ConnectionResult connectionResult) {
        // keyCache is the lookup key. When no connection is registered under it, the failure is
        // dropped without a message.
        ApiClientConnection apiConnection = (ApiClientConnection) ((ApiClientHub) this.hub).clients.get((ApiKey) this.keyCache);
        if (apiConnection != null) {
            // Throws unless called on the connection manager's handler thread.
            Preconditions.checkHandlerThread(apiConnection.manager.handler);
            com.google.android.gms.common.api.a_2 apiClient = apiConnection.client;
            String clientName = apiClient.getClass().getName();
            String resultText = String.valueOf(connectionResult);
            // The lengths are measured first so the StringBuilder is sized exactly. String.valueOf
            // turns a null result into the text null instead of throwing.
            int n = clientName.length();
            int n2 = resultText.length();
            // 25 is the length of the fixed text: "onSignInFailed for " is 19 characters and "
            // with " is 6.
            apiClient.c(new StringBuilder(n + 25 + n2).append("onSignInFailed for ").append(clientName).append(" with ").append(resultText).toString());
            // The client gets the message before the connection handles the failure.
            apiConnection.handleConnectionFailed(connectionResult, null);
        }
    }

    public boolean isReady() {
        // When the check returns 1, readiness comes from hub's b field; otherwise it is the cached
        // package check.
        if (ConnectivityCheck.check((Context) this.certificateSource) == 1) {
            // hub is read only on this branch. Otherwise the result is validated, and hub is never
            // touched.
            return ((com.sec.android.diagmonagent.log.provider.a_2) this.hub).b;
        }
        return this.validated;
    }

}
