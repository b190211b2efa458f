/*
 * Registers the four client-app request names as read requests and serves them from its own
 * ClientAppApiImpl, whose jobs carry the same names.
 */
package com.samsung.scsp.framework.core.identity.api;

import com.samsung.scsp.framework.core.api.AbstractApiControl;
import com.samsung.scsp.framework.core.api.Api;

/** The client-app requests ScspClientAppIdentity reads through. */
public class ClientAppApiControlImpl extends AbstractApiControl {
    /**
     * Package-private so that ClientAppApiImpl can tag each job with the same name the request
     * uses.
     */
    static final String REGISTER_CLIENT_APP = "REGISTER_CLIENT_APP";
    static final String GET_ALLOWED_TOKEN = "GET_ALLOWED_TOKEN";
    static final String GET_REGISTERED_CLIENT_APP = "GET_REGISTERED_CLIENT_APP";
    static final String DEREGISTER_CLIENT_APP = "DEREGISTER_CLIENT_APP";
    private final Api api = new ClientAppApiImpl();

    public ClientAppApiControlImpl() {
        super();
        // All four requests, register and deregister included, go in as ReadRequest.
        add(new ReadRequest(REGISTER_CLIENT_APP));
        add(new ReadRequest(GET_ALLOWED_TOKEN));
        add(new ReadRequest(GET_REGISTERED_CLIENT_APP));
        add(new ReadRequest(DEREGISTER_CLIENT_APP));
    }

    @Override
    protected Api getApi() {
        return api;
    }
}
