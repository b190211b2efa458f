package com.samsung.scsp.pam.kps.vo;

import json.JsonKey;

/**
 * The encapsulation key and its signature, both kept as strings.
 */
public class KpsEncapKeyInfoVo {

    @JsonKey("encapKey")
    public String encapKey;

    @JsonKey("encapKeySignature")
    public String encapKeySignature;
}
