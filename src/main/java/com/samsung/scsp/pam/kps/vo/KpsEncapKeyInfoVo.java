/*
 * Gson-mapped pair of an encap key and its signature, both carried as JSON strings.
 */
package com.samsung.scsp.pam.kps.vo;

import com.google.gson.annotations.SerializedName;

public class KpsEncapKeyInfoVo {

    @SerializedName("encapKey")
    public String encapKey;

    @SerializedName("encapKeySignature")
    public String encapKeySignature;
}
