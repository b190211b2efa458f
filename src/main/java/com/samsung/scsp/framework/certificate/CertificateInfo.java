/*
 * Public-field holder with no logic; ScspCertificate casts each listener result from generate,
 * patch and retrieve to this type.
 */
package com.samsung.scsp.framework.certificate;

import java.util.List;

public class CertificateInfo {
    public List<AesKey> userAesKeys;
    public String userCertificate;
    public String serverCertificate;
    public Device thisDevice;
    public List<Device> devices;
    public String etag;
    public String userFingerprint;
    public int revision;
    public int status;
}
