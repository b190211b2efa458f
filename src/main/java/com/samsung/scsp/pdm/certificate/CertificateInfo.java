/*
 * Gson-mapped certificate reply: the user certificate, fingerprint and AES keys, this device and
 * the other devices, the server certificate and a revision. It is also a CacheableResponse.
 */
package com.samsung.scsp.pdm.certificate;

import com.google.gson.annotations.SerializedName;

import com.samsung.scsp.framework.core.api.CacheableResponse;

import java.util.List;

public class CertificateInfo implements CacheableResponse {

    @SerializedName("devices")
    public List<Device> devices;
    public String etag;

    @SerializedName("revision")
    public int revision;

    @SerializedName("serverCertificate")
    public String serverCertificate;
    public int status;

    @SerializedName("thisDevice")
    public Device thisDevice;

    @SerializedName("userAesKeys")
    public List<AesKey> userAesKeys;

    @SerializedName("userCertificate")
    public String userCertificate;

    @SerializedName("userFingerprint")
    public String userFingerprint;

    @Override
    public void update(int status, String etag) {
        this.status = status;
        this.etag = etag;
    }
}
