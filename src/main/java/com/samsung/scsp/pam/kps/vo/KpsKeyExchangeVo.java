package com.samsung.scsp.pam.kps.vo;

import json.JsonKey;

/**
 * Key exchange data: public key, signature, certificate chain, sdid and encapsulation key info.
 */
public class KpsKeyExchangeVo {

    @JsonKey("certificateChain")
    public String[] certificateChain;

    @JsonKey("encapKeyInfo")
    public KpsEncapKeyInfoVo encapKeyInfo;

    @JsonKey("publicKey")
    public String publicKey;

    @JsonKey("sdid")
    public String sdid;

    @JsonKey("signature")
    public String signature;
}
