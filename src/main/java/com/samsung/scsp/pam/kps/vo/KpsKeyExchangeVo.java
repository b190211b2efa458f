/*
 * Gson-mapped key exchange info: a public key with its signature and certificate chain strings, an
 * sdid, and a nested KpsEncapKeyInfoVo.
 */
package com.samsung.scsp.pam.kps.vo;

import com.google.gson.annotations.SerializedName;

public class KpsKeyExchangeVo {

    @SerializedName("certificateChain")
    public String[] certificateChain;

    @SerializedName("encapKeyInfo")
    public KpsEncapKeyInfoVo encapKeyInfo;

    @SerializedName("publicKey")
    public String publicKey;

    @SerializedName("sdid")
    public String sdid;

    @SerializedName("signature")
    public String signature;
}
