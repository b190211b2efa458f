package com.samsung.scsp.pdm.certificate;

import json.JsonKey;

/**
 * User AES keys in two sizes, with their expiry time.
 */
public class AesKey {

    @JsonKey("aes128Key")
    public String aes128Key;

    @JsonKey("aes256Key")
    public String aes256Key;

    @JsonKey("expireTime")
    public long expireTime;
}
