package com.samsung.scsp.pam.kps.vo;

import json.JsonKey;

/**
 * JSON wrapper that lists service keys under the "services" key.
 */
public class KpsServiceKeysVo {

    @JsonKey("services")
    public KpsServiceKeyVo[] services;
}
