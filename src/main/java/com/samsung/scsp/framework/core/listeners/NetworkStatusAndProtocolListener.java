/*
 * Adds one callback, carrying the negotiated protocol name, to the start and close callbacks.
 */
package com.samsung.scsp.framework.core.listeners;

/** A NetworkStatusListener that is also told the protocol the request used (for example "h2"). */
public interface NetworkStatusAndProtocolListener extends NetworkStatusListener {
    void onNegotiatedProtocol(String protocol);
}
