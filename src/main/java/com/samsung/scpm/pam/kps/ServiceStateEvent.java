package com.samsung.scpm.pam.kps;

/**
 * Result of a service request: success flag, error code and an optional payload.
 */
public class ServiceStateEvent {
    public final boolean success;
    public final int errorCode;
    public final Object payload;

    public ServiceStateEvent(boolean z7, int i5, Object obj) {
        this.success = z7;
        this.errorCode = i5;
        this.payload = obj;
    }

    /** The escrow vault's answer to getFabricKeyId: the fabric key id it holds as the payload. */
    public static final class GetFabricKeyIdSuccess extends ServiceStateEvent {
        public GetFabricKeyIdSuccess(int i5, Object obj) {
            super(true, i5, obj);
        }
    }
}
