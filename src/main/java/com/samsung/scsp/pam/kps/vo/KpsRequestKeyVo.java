package com.samsung.scsp.pam.kps.vo;

import json.JsonKey;

public class KpsRequestKeyVo {

    @JsonKey("requestAfter")
    public int requestAfter;

    @JsonKey("retryAfter")
    public int retryAfter;
    /**
     * Has no JsonKey annotation, unlike the two timing fields above.
     */
    public String location;
}
