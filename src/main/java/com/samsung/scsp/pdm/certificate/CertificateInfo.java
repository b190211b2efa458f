package com.samsung.scsp.pdm.certificate;

import json.JsonKey;

import com.samsung.scsp.framework.core.api.CacheableResponse;

import java.util.List;

/**
 * Certificate response; etag and status are not JSON fields and are set only through update().
 */
public class CertificateInfo implements CacheableResponse {

    @JsonKey("devices")
    public List<Device> devices;
    public String etag;

    @JsonKey("revision")
    public int revision;

    @JsonKey("serverCertificate")
    public String serverCertificate;
    public int status;

    @JsonKey("thisDevice")
    public Device thisDevice;

    @JsonKey("userAesKeys")
    public List<AesKey> userAesKeys;

    @JsonKey("userCertificate")
    public String userCertificate;

    @JsonKey("userFingerprint")
    public String userFingerprint;

    /**
     * Records the status and etag given through CacheableResponse.
     */
    @Override
    public void update(int status, String etag) {
        this.status = status;
        this.etag = etag;
    }
}
