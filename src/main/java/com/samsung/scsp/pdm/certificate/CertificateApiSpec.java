/*
 * Declares three certificate requests on one base path, told apart only by HTTP method, and all
 * parsed into CertificateInfo. The kcid query is fixed in API_BASE, so every request targets the
 * same key chain.
 */
package com.samsung.scsp.pdm.certificate;

import com.samsung.scsp.framework.core.api.Get;
import com.samsung.scsp.framework.core.api.Patch;
import com.samsung.scsp.framework.core.api.Post;

/**
 * The certificate server's requests, for the key chain KC01: generate posts the device's CSR,
 * retrieve reads the certificates and device list, patch updates this device's details.
 */
public interface CertificateApiSpec {
    String API_BASE = "/certificate/v2/certificates?kcid=KC01";

    @Post(value = API_BASE, response = CertificateInfo.class)
    String CERTIFICATE_GENERATE = "CERTIFICATE_GENERATE";

    @Get(value = API_BASE, response = CertificateInfo.class)
    String CERTIFICATE_RETRIEVE = "CERTIFICATE_RETRIEVE";

    @Patch(value = API_BASE, response = CertificateInfo.class)
    String PATCH_DEVICE = "PATCH_DEVICE";
}
