/*
 * Plain data filled from the registration answer; app stays a raw JSON object for the caller to
 * read.
 */
package com.samsung.scsp.framework.core.client;

import com.google.gson.JsonObject;

/** The answer to a client app's registration: the app and device as the cloud recorded them. */
public class ClientAppFeatureInfo {
    public String appId;
    public String cdid;
    public JsonObject app;
}
