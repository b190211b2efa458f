package com.samsung.scsp.framework.core.network;

import java.util.function.Function;

/**
 * Makes the Network the framework sends requests through, from the network policy predicate (a
 * Predicate of the URL) that SContext hands it.
 */
public interface NetworkFunction extends Function<Object, Object> {
}
