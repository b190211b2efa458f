/*
 * Immutable pair of wrapped fabric key bytes. The constructor takes wrappedFabricKey first, which
 * is the reverse of the order the fields are declared in.
 */
package com.samsung.scsp.pam.kps.vo;

public class FabricKey {
    public final byte[] pqcWrappedKey;
    public final byte[] wrappedFabricKey;

    public FabricKey(byte[] wrappedFabricKey, byte[] pqcWrappedKey) {
        this.wrappedFabricKey = wrappedFabricKey;
        this.pqcWrappedKey = pqcWrappedKey;
    }
}
