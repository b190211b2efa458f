package com.samsung.scsp.pam.kps.vo;

import json.JsonKey;

/**
 * One configured app: its id, package name, service ids and signatures.
 */
public class KpsAppVo {

    @JsonKey("id")
    public String id;

    @JsonKey("packageName")
    public String packageName;

    @JsonKey("serviceIds")
    public String[] serviceIds;

    @JsonKey("signatures")
    public String[] signatures;
}
