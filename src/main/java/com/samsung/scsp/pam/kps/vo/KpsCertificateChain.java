package com.samsung.scsp.pam.kps.vo;

import json.JsonKey;

/**
 * JSON wrapper that holds a certificate chain as an array of strings.
 */
public class KpsCertificateChain {

    @JsonKey("certificateChain")
    public String[] certificateChain;
}
