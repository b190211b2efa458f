/*
 * Base for clients whose requests need a signed-in account: it passes a null user agent and true
 * as isAccountRequiredFeature to AbstractDecorator.
 */
package com.samsung.scsp.framework.core.decorator;

import com.samsung.scsp.framework.core.ScspException;

/** A client whose feature needs the signed-in account. */
public abstract class AbstractAccountDecorator extends AbstractDecorator {
    protected AbstractAccountDecorator(String name, String version) throws ScspException {
        super(name, version, null, true);
    }
}
