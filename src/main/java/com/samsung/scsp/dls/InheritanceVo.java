/*
 * Gson-mapped inheritance state and method, returned by both the GET_INHERITANCE and
 * GET_INHERITANCE_CLAIM_STATE requests in ScspDls; serverStatus and etag are set through the
 * update method of the CacheableResponse contract.
 */
package com.samsung.scsp.dls;

import com.google.gson.annotations.SerializedName;

import com.samsung.scsp.framework.core.api.CacheableResponse;

public class InheritanceVo implements CacheableResponse {
    @SerializedName("state")
    public String state;

    @SerializedName("inheritanceMethod")
    public String inheritanceMethod;

    public int serverStatus;

    public String etag;

    @Override
    public void update(int serverStatus, String etag) {
        this.serverStatus = serverStatus;
        this.etag = etag;
    }
}
