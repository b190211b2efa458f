/*
 * Single-method interface the framework asks for the device's SAK uid; NONE always answers null.
 */
package com.samsung.scsp.framework.core.identity;

/**
 * The device's end-to-end encryption identity, as the framework asks for it: the SAK uid by which
 * the key service knows this device (its sdid).
 */
public interface E2eeInfoSupplier {
    /** Used when Scsp is set up without one: the device has no SAK uid. */
    E2eeInfoSupplier NONE = () -> null;

    String getSakUid();
}
