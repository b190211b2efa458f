/*
 * Binds a client to the shared SContext and gives it its own Network, made in the constructor
 * through createNetwork, so a holder may be made only after Scsp.setUp.
 */
package com.samsung.scsp.framework.core;

import android.os.Build;

import com.samsung.scsp.framework.core.network.Network;

/** One client's view of the framework: the SContext, its own Network and its user agent. */
public class SContextHolder {
    public final SContext scontext;
    public final Network network;
    public final String userAgent;
    public final boolean isAccountRequiredFeature;

    /** A null userAgent is made from the client's name and version and the device. */
    public SContextHolder(String name, String version, String userAgent, boolean isAccountRequiredFeature) {
        this.scontext = SContext.getInstance();
        this.network = scontext.createNetwork();
        // Example: name "app" and version "1.0" on Android 13 give "app/1.0 (Android 13; "
        // followed by the device model and ")".
        this.userAgent = userAgent != null ? userAgent
                : name + "/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        this.isAccountRequiredFeature = isAccountRequiredFeature;
    }
}
