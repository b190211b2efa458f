/*
 * Base for key replies holding requestAfter and retryAfter integers.
 */
package com.samsung.scsp.pam.kps.vo;

import com.google.gson.annotations.SerializedName;

public class KpsRequestKeyVo {

    @SerializedName("requestAfter")
    public int requestAfter;

    @SerializedName("retryAfter")
    public int retryAfter;
    public String location;
}
