/*
 * Gson-mapped holder for the two boolean flags returned by the expired-contact check request.
 */
package com.samsung.scsp.dls;

import com.google.gson.annotations.SerializedName;

public class CheckExpiredContactVo {
    @SerializedName("useEdp")
    public boolean useEdp;

    @SerializedName("hasExpiredContactByEdp")
    public boolean hasExpiredContactByEdp;
}
