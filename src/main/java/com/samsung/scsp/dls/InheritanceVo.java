package com.samsung.scsp.dls;

import M0.b;

import com.samsung.scsp.framework.core.api.CacheableResponse;

/**
 * Shared by getInheritance and getInheritanceClaimState in ScspDls.
 */
public class InheritanceVo implements CacheableResponse {
    @b("state")
    public String state;

    @b("inheritanceMethod")
    public String inheritanceMethod;

    public int serverStatus;

    public String etag;

    @Override
    public void update(int serverStatus, String etag) {
        this.serverStatus = serverStatus;
        this.etag = etag;
    }
}
