/*
 * Public fields for one registered client app; its app, device and push parts stay as raw Gson
 * JSON for callers to read.
 */
package com.samsung.scsp.framework.core.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** A client app as the cloud has it registered: its app, device and push properties. */
public class RegisteredClientAppInfo {
    public String appId;
    public String cdid;
    public JsonObject app;
    public JsonObject device;
    public JsonArray pushes;
}
