/*
 * Immutable holder for a device key and its signature, an X509 certificate chain, and an encap key
 * with its own signature. The arrays are stored as passed, not copied.
 */
package com.samsung.scsp.pam.kps.vo;

import java.security.cert.X509Certificate;

public class DeviceKey {
    public final byte[] key;
    public final byte[] signature;
    public final X509Certificate[] chains;
    public final byte[] encapKey;
    public final byte[] encapKeySignature;

    public DeviceKey(byte[] key, byte[] signature, X509Certificate[] chains, byte[] encapKey, byte[] encapKeySignature) {
        this.key = key;
        this.signature = signature;
        this.chains = chains;
        this.encapKey = encapKey;
        this.encapKeySignature = encapKeySignature;
    }
}
