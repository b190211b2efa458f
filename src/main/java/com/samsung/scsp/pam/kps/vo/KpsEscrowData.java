package com.samsung.scsp.pam.kps.vo;

import json.JsonKey;

/**
 * JSON form of escrow data, with data and fabric key id as strings.
 */
public class KpsEscrowData {

    @JsonKey("escrowData")
    public String escrowData;

    @JsonKey("fabricKeyId")
    public String fabricKeyId;
}
