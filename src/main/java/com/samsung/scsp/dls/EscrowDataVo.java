/*
 * Gson-mapped result of an escrow data request, holding the escrowData string and its fabricKeyId.
 */
package com.samsung.scsp.dls;

import com.google.gson.annotations.SerializedName;

public class EscrowDataVo {
    @SerializedName("escrowData")
    public String escrowData;

    @SerializedName("fabricKeyId")
    public String fabricKeyId;
}
