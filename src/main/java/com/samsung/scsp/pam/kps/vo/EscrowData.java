/*
 * Immutable value that pairs a code string with escrow bytes and a fabric key id.
 */
package com.samsung.scsp.pam.kps.vo;

public class EscrowData {
    public final String code;
    public final byte[] data;
    public final String fabricKeyId;

    public EscrowData(String code, byte[] data, String fabricKeyId) {
        this.code = code;
        this.data = data;
        this.fabricKeyId = fabricKeyId;
    }
}
