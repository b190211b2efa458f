package com.samsung.scsp.pam.kps.vo;

import json.JsonKey;

public class KpsGroupStateVo {

    @JsonKey("e2eeGroupId")
    public String e2eeGroupId;

    @JsonKey("serviceId")
    public String serviceId;

    @JsonKey("state")
    public String state;

    /**
     * Starts as an empty string rather than null.
     */
    @JsonKey("serviceKeyId")
    public String serviceKeyId = "";
}
