package com.samsung.scsp.pam.kps.vo;

import json.JsonKey;

/**
 * Fabric key response; it also inherits requestAfter, retryAfter and location from
 * KpsRequestKeyVo.
 */
public class KpsFabricKeyVo extends KpsRequestKeyVo {
    @JsonKey("fabricKeyId")
    public String fabricKeyId;

    @JsonKey("pqcWrappedFabricKey")
    public String pqcWrappedFabricKey;

    @JsonKey("publicKeyInfo")
    public KpsKeyExchangeVo publicKeyInfo;

    @JsonKey("wrappedFabricKey")
    public String wrappedFabricKey;
}
