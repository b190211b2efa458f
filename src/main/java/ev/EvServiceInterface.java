/*
 * Adds only the SERVICE_NAME constant to IInterface, whose asBinder() gives the underlying binder.
 */
package ev;

import android.os.IInterface;

/**
 * The binder interface of the KMX service's escrow vault
 * (com.samsung.android.kmxservice.sdk.escrowvault.IEvServiceInterface).
 */
public interface EvServiceInterface extends IInterface {
    String SERVICE_NAME = "com.samsung.android.kmxservice.sdk.escrowvault.EvService";
}
