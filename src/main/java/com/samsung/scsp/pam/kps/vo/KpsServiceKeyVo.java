package com.samsung.scsp.pam.kps.vo;

import json.JsonKey;

public class KpsServiceKeyVo {

    @JsonKey("serviceId")
    public String serviceId;

    @JsonKey("serviceKey")
    public String serviceKey;

    /**
     * Starts as an empty string rather than null.
     */
    @JsonKey("serviceKeyId")
    public String serviceKeyId = "";
}
