/*
 * The interface for one API call, run through AbstractApi.execute: createRequest builds the
 * HttpRequest from the context and listeners, and execute sends it, throwing failures as
 * ScspException.
 */
package com.samsung.scsp.framework.core.api;

import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.listeners.Listeners;
import com.samsung.scsp.framework.core.network.HttpRequest;

/** One server API call: builds its request from the context and sends it. */
public interface Job {
    HttpRequest createRequest(ApiContext context, Listeners listeners) throws ScspException;

    void execute(ApiContext context, Listeners listeners) throws ScspException;
}
