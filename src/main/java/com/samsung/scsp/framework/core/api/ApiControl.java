/*
 * Implemented by AbstractApiControl, where read, create and update check the request's class and
 * execute accepts any request. Only execute has no checked ScspException in its signature.
 */
package com.samsung.scsp.framework.core.api;

import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.listeners.Listeners;

/**
 * Runs the request named by context.name. read, create and update take only requests added as
 * that kind; execute takes any.
 */
public interface ApiControl {
    void read(ApiContext context, Listeners listeners) throws ScspException;

    void create(ApiContext context, Listeners listeners) throws ScspException;

    void update(ApiContext context, Listeners listeners) throws ScspException;

    void execute(ApiContext context, Listeners listeners);
}
