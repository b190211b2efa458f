/*
 * Defines a component that SystemMonitors switches on with register and off with unregister.
 */
package com.samsung.scsp.common;

public interface SystemMonitor {
    void register();

    void unregister();
}
