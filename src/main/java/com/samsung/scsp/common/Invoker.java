/*
 * The Pair's first element is KEY, and its second is a String array of appId, appVersion and
 * reason, in that order. The fields repeat those values for direct reads, and toString prints them
 * by name.
 */
package com.samsung.scsp.common;

import android.util.Pair;

/**
 * Who a cloud call is made for: the calling app's id and version and the reason of the call. It is
 * handed to a request as its parameter KEY (the three values in that order), from which the
 * request's target headers are made.
 */
public class Invoker extends Pair<String, Object> {
    public static final String KEY = "invoker";
    public final String appId;
    public final String appVersion;
    public final String reason;

    public Invoker(String appId, String appVersion, String reason) {
        super(KEY, new String[]{appId, appVersion, reason});
        this.appId = appId;
        this.appVersion = appVersion;
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "appId = " + appId + ", appVersion = " + appVersion + ", reason = " + reason;
    }
}
