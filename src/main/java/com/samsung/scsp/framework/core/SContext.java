package com.samsung.scsp.framework.core;

/** Smallest version for part 03 until part 02's SContext lands (part 02 replaces this file). */
public class SContext {
    private static final SContext INSTANCE = new SContext();
    private volatile String appId;

    private SContext() {
    }

    public static SContext getInstance() {
        return INSTANCE;
    }

    public String getAppId() {
        return appId;
    }
}
