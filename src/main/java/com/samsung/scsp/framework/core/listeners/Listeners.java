/*
 * Mutable holder of the three listeners for one call; any of them may be left null.
 */
package com.samsung.scsp.framework.core.listeners;

/** The listeners a caller hands to one API call. */
public class Listeners {
    public ResponseListener responseListener;
    public ProgressListener progressListener;
    public NetworkStatusListener networkStatusListener;
}
