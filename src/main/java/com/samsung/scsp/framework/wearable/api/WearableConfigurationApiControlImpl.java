/*
 * Declares the two wearable-configuration read requests and supplies the configuration Api that
 * serves them.
 */
package com.samsung.scsp.framework.wearable.api;

import com.samsung.scsp.framework.core.api.AbstractApiControl;
import com.samsung.scsp.framework.core.api.Api;

public class WearableConfigurationApiControlImpl extends AbstractApiControl {

    /**
     * Each control object builds its own Api instance and returns that same instance every time.
     */
    private final Api api = new WearableConfigurationApiImpl();

    public WearableConfigurationApiControlImpl() {
        add(new ReadRequest("GET_WEARABLE_POLICIES"));
        add(new ReadRequest("DOWNLOAD_WEARABLE_POLICY_FILE"));
    }

    @Override
    protected Api getApi() {
        return api;
    }
}
