/*
 * Base for clients whose feature works without a signed-in account: it passes a null user agent
 * and false as isAccountRequiredFeature.
 */
package com.samsung.scsp.framework.core.decorator;

import com.samsung.scsp.framework.core.ScspException;

/** A client whose feature works with or without an account. */
public abstract class AbstractDeviceDecorator extends AbstractDecorator {
    protected AbstractDeviceDecorator(String name, String version) throws ScspException {
        super(name, version, null, false);
    }
}
