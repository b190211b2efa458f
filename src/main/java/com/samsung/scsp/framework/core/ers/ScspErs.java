/*
 * Resolves the cloud's base URL from JVM system properties rather than from any per-app lookup,
 * and reports whether the staging flag is set. Both methods are static and need no setup.
 */
package com.samsung.scsp.framework.core.ers;

import android.content.Context;

import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.util.StringUtil;

import lombok.SneakyThrows;

/**
 * Where the cloud's servers are. Every API path is served under the base URL that the setting
 * BASE_URL names (a system property, set by the run or test that points the app at a cloud).
 */
public class ScspErs {
    public static final String BASE_URL = "scsp.ers.base_url";
    /** True when BASE_URL names the staging cloud. */
    public static final String ON_STAGE = "scsp.ers.stage";

    private ScspErs() {
    }

    /** The base URL, without a trailing '/', that path is appended to; 80000000 when unset. */
    @SneakyThrows
    public static String getBaseUrlOfPath(Context context, String appId, String path) {
        // context and appId do not change the result, and path appears only in the error message.
        String baseUrl = System.getProperty(BASE_URL);
        if (StringUtil.isEmpty(baseUrl)) {
            throw new ScspException(80000000, "No server for " + path + ": " + BASE_URL + " is not set.");
        }
        // Strips a single trailing slash, so "base/" gives "base" and "base//" gives "base/".
        return baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
    }

    public static boolean isOnStage(Context context) {
        // An unset property parses as false; only "true", in any letter case, gives true.
        return Boolean.parseBoolean(System.getProperty(ON_STAGE));
    }
}
