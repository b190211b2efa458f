/*
 * Two callbacks that bracket one request and share its id.
 */
package com.samsung.scsp.framework.core.listeners;

/**
 * Told when a request starts and when it is closed, with an id that Network.close(int) takes to
 * cancel it.
 */
public interface NetworkStatusListener {
    void onStarted(int id);

    void onClosed(int id);
}
