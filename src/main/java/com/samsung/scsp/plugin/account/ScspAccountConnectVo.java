/*
 * A mutable holder that is filled once the service connects and passed to the request's
 * ThrowableConsumer; its fields stay null or 0 until set.
 */
package com.samsung.scsp.plugin.account;

import com.msc.sa.aidl.ISAService;

/**
 * What a request needs once the account service is connected: the service, the caller's request
 * id (the callback's hash code) and the registration code the service gave the callback.
 */
class ScspAccountConnectVo {
    ISAService service;
    int hashCode;
    String registrationCode;
}
