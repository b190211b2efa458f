package com.samsung.scsp.pam.kps.vo;

import json.JsonKey;

/**
 * JSON root that lists the configured apps under the "apps" key.
 */
public class KpsConfigurations {

    @JsonKey("apps")
    public KpsAppVo[] apps;
}
