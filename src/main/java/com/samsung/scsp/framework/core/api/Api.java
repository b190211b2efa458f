/*
 * The single entry through which an AbstractApiControl request reaches the jobs of one API.
 */
package com.samsung.scsp.framework.core.api;

import com.samsung.scsp.framework.core.listeners.Listeners;

/** Runs the job named by context.name; a failure is thrown as ScspException. */
public interface Api {
    void execute(ApiContext context, Listeners listeners);
}
