/*
 * The fields are final and set once by the constructor. The escrowData array is kept as given, not
 * copied, so later changes to it show through.
 */
package com.samsung.scsp.dls;

/**
 * A legacy contact to register: the hashed access code handed to the contact, the owner's escrow
 * data kept for the contact, and the contact's name and phone number.
 */
public class LegacyContactItemVo {
    public final String accessCode;
    public final byte[] escrowData;
    public final String name;
    public final String msisdn;

    public LegacyContactItemVo(String accessCode, byte[] escrowData, String name, String msisdn) {
        this.accessCode = accessCode;
        this.escrowData = escrowData;
        this.name = name;
        this.msisdn = msisdn;
    }
}
