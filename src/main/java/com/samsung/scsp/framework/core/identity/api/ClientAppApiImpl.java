/*
 * Builds the four client-app jobs under the identity API base path. Each job gets its HTTP method,
 * the request name from ClientAppApiControlImpl, its URL and a result class.
 */
package com.samsung.scsp.framework.core.identity.api;

import static com.samsung.scsp.framework.core.network.HttpRequest.Method.GET;
import static com.samsung.scsp.framework.core.network.HttpRequest.Method.POST;

import com.samsung.scsp.framework.core.api.AbstractApi;
import com.samsung.scsp.framework.core.client.ClientAppFeatureInfo;
import com.samsung.scsp.framework.core.client.ClientAppTokenInfo;
import com.samsung.scsp.framework.core.client.RegisteredClientAppInfo;
import com.samsung.scsp.framework.core.identity.api.job.DeregisterClientAppImpl;
import com.samsung.scsp.framework.core.identity.api.job.GetRegisteredClientAppImpl;
import com.samsung.scsp.framework.core.identity.api.job.IssueClientAppTokenJobImpl;
import com.samsung.scsp.framework.core.identity.api.job.RegisterClientAppImpl;

/** The identity server's client-app jobs, under the names ScspClientAppIdentity uses. */
public class ClientAppApiImpl extends AbstractApi {
    private static final String API_BASE = "/identity/v1/client-apps";

    public ClientAppApiImpl() {
        addUpload(new RegisterClientAppImpl(POST, ClientAppApiControlImpl.REGISTER_CLIENT_APP, API_BASE + "/register", ClientAppFeatureInfo.class));
        // Issuing a token is a POST, not a GET, yet it is added as a download, the same as the GET
        // below.
        addDownload(new IssueClientAppTokenJobImpl(POST, ClientAppApiControlImpl.GET_ALLOWED_TOKEN, API_BASE + "/tokens", ClientAppTokenInfo.class));
        // The bare base path, read with GET, gives the registered app as RegisteredClientAppInfo.
        addDownload(new GetRegisteredClientAppImpl(GET, ClientAppApiControlImpl.GET_REGISTERED_CLIENT_APP, API_BASE, RegisteredClientAppInfo.class));
        // Deregistration is a POST added as an update, with Boolean as its result class.
        addUpdate(new DeregisterClientAppImpl(POST, ClientAppApiControlImpl.DEREGISTER_CLIENT_APP, API_BASE + "/deregister", Boolean.class));
    }
}
