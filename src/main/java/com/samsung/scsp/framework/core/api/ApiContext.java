/*
 * Carries the data of one call through ApiControl, Api and Job. The caller builds it with create
 * and fills in parameters, payload or etag, and the ApiControl sets its Api. SpecJob fills URL
 * placeholders from parameters, sends payload as JSON and sends etag as If-None-Match.
 */
package com.samsung.scsp.framework.core.api;

import com.samsung.scsp.framework.core.SContext;
import com.samsung.scsp.framework.core.SContextHolder;
import com.samsung.scsp.framework.core.common.SCHashMap;

/** What one API call carries: its name, parameters, JSON payload and etag, and the client. */
public class ApiContext {
    public final SContextHolder scontextHolder;
    public final SContext scontext;
    public final SCHashMap parameters = new SCHashMap();
    public String name;
    public String payload;
    public String etag;
    /** Set by the ApiControl that runs the call. */
    public Api api;

    private ApiContext(SContextHolder scontextHolder, String name) {
        this.scontextHolder = scontextHolder;
        this.scontext = scontextHolder.scontext;
        this.name = name;
    }

    public static ApiContext create(SContextHolder scontextHolder, String name) {
        return new ApiContext(scontextHolder, name);
    }
}
