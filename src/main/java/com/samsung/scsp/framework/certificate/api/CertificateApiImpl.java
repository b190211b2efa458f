/*
 * Registers the three certificate jobs on one shared base path, each parsing replies into
 * CertificateInfo. Generation is registered as an upload sent with POST, retrieval as a download
 * sent with GET, and device patching as an update sent with PATCH. The command name given to each
 * job matches the one the control class uses for its request.
 */
package com.samsung.scsp.framework.certificate.api;

import static com.samsung.scsp.framework.core.network.HttpRequest.Method.GET;
import static com.samsung.scsp.framework.core.network.HttpRequest.Method.PATCH;
import static com.samsung.scsp.framework.core.network.HttpRequest.Method.POST;

import com.samsung.scsp.framework.certificate.CertificateInfo;
import com.samsung.scsp.framework.certificate.api.constant.CertificateApiContract.SERVER_API;
import com.samsung.scsp.framework.certificate.api.job.CertificateGenerateJobImpl;
import com.samsung.scsp.framework.certificate.api.job.CertificatePatchDeviceJobImpl;
import com.samsung.scsp.framework.certificate.api.job.CertificateRetrieveJobImpl;
import com.samsung.scsp.framework.core.api.AbstractApi;

public class CertificateApiImpl extends AbstractApi {

    /**
     * Relative path shared by all three jobs; each job turns it into a full URL through getApiUrl
     * and then appends its own query string.
     */
    private static final String API_BASE = "/certificate/v2/certificates";

    public CertificateApiImpl() {
        addUpload(new CertificateGenerateJobImpl(POST,SERVER_API.GENERATE, API_BASE, CertificateInfo.class));
        addDownload(new CertificateRetrieveJobImpl(GET,SERVER_API.RETRIEVE,API_BASE,CertificateInfo.class));
        addUpdate(new CertificatePatchDeviceJobImpl(PATCH,SERVER_API.PATCH_DEVICE,API_BASE,CertificateInfo.class));
    }
}
