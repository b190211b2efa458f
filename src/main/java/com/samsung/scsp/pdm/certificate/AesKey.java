/*
 * Gson-mapped user key with aes128Key and aes256Key strings and a long expireTime.
 */
package com.samsung.scsp.pdm.certificate;

import com.google.gson.annotations.SerializedName;

public class AesKey {

    @SerializedName("aes128Key")
    public String aes128Key;

    @SerializedName("aes256Key")
    public String aes256Key;

    @SerializedName("expireTime")
    public long expireTime;
}
