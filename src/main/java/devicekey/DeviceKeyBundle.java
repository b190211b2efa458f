/*
 * Holds the five parts in final fields without checks or copies, so any of them may be null, and a
 * caller that later changes a passed array changes the bundle too.
 */
package devicekey;

import java.security.cert.X509Certificate;

/**
 * The device key as the KMX service gives it: the member key and its signature, the certificate
 * chain of the signing key, and, in the PQC form, the encapsulation key and its signature.
 */
public final class DeviceKeyBundle {
    public final byte[] primaryKey;
    public final byte[] secondaryKey;
    public final X509Certificate[] certificates;
    public final byte[] pqcPrimaryKey;
    public final byte[] pqcSecondaryKey;

    public DeviceKeyBundle(byte[] primaryKey, byte[] secondaryKey, X509Certificate[] certificates,
                           byte[] pqcPrimaryKey, byte[] pqcSecondaryKey) {
        this.primaryKey = primaryKey;
        this.secondaryKey = secondaryKey;
        this.certificates = certificates;
        this.pqcPrimaryKey = pqcPrimaryKey;
        this.pqcSecondaryKey = pqcSecondaryKey;
    }
}
