/*
 * Abstract client builder whose subclasses create an Api.Client from a context, a looper, client
 * settings, an options object and the connection and failure callbacks.
 */
package app.gms.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public abstract class ApiClientBuilder extends Api.BaseClientBuilder {
    public abstract Api.Client createClient(Context context, Looper looper, ClientSettings config, Object options, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener);
}
