/*
 * Registers two jobs when built. GET_POLICIES, a POST to /policy/v1/policies whose reply is read
 * into ConfigurationInfo, goes through addUpload. DOWNLOAD_POLICY_FILE, a GET on /policy/v1/files,
 * goes through addDownload.
 */
package com.samsung.scsp.framework.configuration.api;

import com.samsung.scsp.framework.configuration.api.constant.ConfigurationApiContract;
import com.samsung.scsp.framework.configuration.api.job.PolicyDownloadFileJobImpl;
import com.samsung.scsp.framework.configuration.api.job.PolicyGetPoliciesJobImpl;
import com.samsung.scsp.framework.core.api.AbstractApi;
import com.samsung.scsp.framework.core.network.HttpRequest;
import com.samsung.scsp.odm.dos.configuration.ConfigurationInfo;

/** The policy server's jobs: the policy list, and a policy file by its download api. */
public class PolicyApiImpl extends AbstractApi {
    public PolicyApiImpl() {
        addUpload(new PolicyGetPoliciesJobImpl(HttpRequest.Method.POST, ConfigurationApiContract.SERVER_API.GET_POLICIES,
                "/policy/v1/policies", ConfigurationInfo.class));
        addDownload(new PolicyDownloadFileJobImpl(HttpRequest.Method.GET, ConfigurationApiContract.SERVER_API.DOWNLOAD_POLICY_FILE,
                "/policy/v1/files"));
    }
}
