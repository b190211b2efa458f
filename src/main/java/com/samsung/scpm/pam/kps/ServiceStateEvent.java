package com.samsung.scpm.pam.kps;

/**
 * Result of a service request: success flag, error code and an optional payload.
 */
public final class ServiceStateEvent {
    public final boolean success;
    public final int errorCode;
    public final Object payload;

    public ServiceStateEvent(boolean z7, int i5, Object obj) {
        this.success = z7;
        this.errorCode = i5;
        this.payload = obj;
    }
}
