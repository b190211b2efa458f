/*
 * Holds one push message as read from JSON: the raw "data" string sits beside its parsed object
 * form, and the two priorities are plain ints keyed by their field names.
 */
package com.samsung.scsp.common;

import com.google.gson.annotations.SerializedName;

public class PushVo {
    @SerializedName("category")
    public String category;
    @SerializedName("data")
    public String dataValue;
    @SerializedName("dataJson")
    public com.google.gson.JsonObject data;
    @SerializedName("signature")
    public String signature;
    @SerializedName("deviceSignature")
    public String deviceSignature;
    @SerializedName("callbackUrl")
    public String callbackUrl;
    public int priority;
    public int originalPriority;
}
