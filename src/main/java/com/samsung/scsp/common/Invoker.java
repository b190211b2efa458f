package com.samsung.scsp.common;

/**
 * The app a cloud request is made for: its app id and version, and why the request is made. The
 * cloud clients send it along with the request.
 */
public class Invoker {
    public final String appId;
    public final String appVersion;
    public final String reason;

    public Invoker(String appId, String appVersion, String reason) {
        this.appId = appId;
        this.appVersion = appVersion;
        this.reason = reason;
    }
}
