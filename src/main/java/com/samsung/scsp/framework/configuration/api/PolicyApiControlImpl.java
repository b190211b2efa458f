/*
 * Registers read requests for the GET_POLICIES and DOWNLOAD_POLICY_FILE server APIs and supplies
 * one PolicyApiImpl as the Api that AbstractApiControl uses for them.
 */
package com.samsung.scsp.framework.configuration.api;

import com.samsung.scsp.framework.configuration.api.constant.ConfigurationApiContract;
import com.samsung.scsp.framework.core.api.AbstractApiControl;
import com.samsung.scsp.framework.core.api.Api;

public class PolicyApiControlImpl extends AbstractApiControl {

    private final Api api = new PolicyApiImpl();

    public PolicyApiControlImpl() {
        super();
        add(new ReadRequest(ConfigurationApiContract.SERVER_API.GET_POLICIES));
        add(new ReadRequest(ConfigurationApiContract.SERVER_API.DOWNLOAD_POLICY_FILE));
    }

    @Override
    protected Api getApi() {
        return api;
    }
}
