/*
 * Registers the policy handlers with the shared DependencyFactory when run: two call-when hooks
 * for register and unregister, three call methods for initialize, getLastError and getStatus under
 * "policy/", and an open-file handler for "policy". Each run registers new handler instances.
 */
package com.samsung.android.scpm.configuration;

import com.samsung.scsp.common.DependencyFactory;

public class ConfigurationDependency implements Runnable {
    @Override
    public void run() {
        DependencyFactory factory = DependencyFactory.get();
        factory.addCallWhenMethod("policy/register", new ConfigurationWhenRegister());
        factory.addCallWhenMethod("policy/unregister", new ConfigurationWhenUnregister());
        factory.addCallMethod("policy/initialize", new Initialize());
        factory.addCallMethod("policy/getLastError", new GetLastError());
        factory.addCallMethod("policy/getStatus", new GetStatus());
        factory.addOpenfile("policy", new ConfigurationFileFunction());
    }
}
