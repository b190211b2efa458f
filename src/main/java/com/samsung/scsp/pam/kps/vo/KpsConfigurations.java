/*
 * Gson-mapped configuration whose apps array holds one KpsAppVo per entry.
 */
package com.samsung.scsp.pam.kps.vo;

import com.google.gson.annotations.SerializedName;

public class KpsConfigurations {

    @SerializedName("apps")
    public KpsAppVo[] apps;
}
