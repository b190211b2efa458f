/*
 * Keeps, in one process-wide instance, what Scsp.setUp stores; every SContextHolder and ApiContext
 * reads it afterwards. Until setUp runs, context, appId and suppliers are null, so the supplier
 * getters and createNetwork need setUp to have run first. The fields are volatile, so values
 * written by setUp are seen by threads that read them later.
 */
package com.samsung.scsp.framework.core;

import android.content.Context;

import com.samsung.scsp.framework.core.identity.AccountInfoSupplier;
import com.samsung.scsp.framework.core.identity.E2eeInfoSupplier;
import com.samsung.scsp.framework.core.network.Network;
import com.samsung.scsp.framework.core.network.cronet.CronetNetworkImpl;

import org.chromium.net.CronetEngine;

/** What Scsp.setUp was given: the app's context, its app id and its suppliers. */
public class SContext {
    private static final SContext INSTANCE = new SContext();
    public volatile Context context;
    private volatile String appId;
    private volatile ScspSuppliers suppliers;

    private SContext() {
    }

    public static SContext getInstance() {
        return INSTANCE;
    }

    void setUp(Context context, String appId, ScspSuppliers suppliers) {
        this.context = context;
        this.appId = appId;
        this.suppliers = suppliers;
    }

    /**
     * Only context is checked, since setUp writes all three fields together.
     */
    boolean isSetUp() {
        return context != null;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public AccountInfoSupplier getAccountInfoSupplier() {
        return suppliers.accountInfoSupplier;
    }

    public E2eeInfoSupplier getE2eeInfoSupplier() {
        return suppliers.e2eeInfoSupplier;
    }

    /**
     * A new Network from the supplied network function; without one, Cronet (which needs the
     * device's Cronet library). Every URL is allowed.
     */
    Network createNetwork() {
        if (suppliers.networkFunction != null) {
            return (Network) suppliers.networkFunction.apply(null);
        }
        // Each call builds a new Cronet engine from the stored context, so every caller gets its
        // own engine.
        return new CronetNetworkImpl(new CronetEngine.Builder(context).build(), null);
    }
}
