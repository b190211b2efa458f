/*
 * Client interface extending Api.Client with a disconnect() declaration.
 */
package app.gms.api;

public interface DeviceApi extends com.google.android.gms.common.api.Api.Client {
    void disconnect();
}
