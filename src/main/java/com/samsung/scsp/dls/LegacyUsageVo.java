/*
 * Gson-mapped list of owner usage entries, each holding a cid, an int count and a long size.
 */
package com.samsung.scsp.dls;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LegacyUsageVo {
    @SerializedName("ownerLegacyUsage")
    public List<Usage> ownerLegacyUsage;

    public static class Usage {
        @SerializedName("cid")
        public String cid;

        @SerializedName("count")
        public int count;

        @SerializedName("size")
        public long size;
    }
}
