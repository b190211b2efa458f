/*
 * Gson-mapped escrow reply: the escrowData string and a fabricKeyId.
 */
package com.samsung.scsp.pam.kps.vo;

import com.google.gson.annotations.SerializedName;

public class KpsEscrowData {

    @SerializedName("escrowData")
    public String escrowData;

    @SerializedName("fabricKeyId")
    public String fabricKeyId;
}
