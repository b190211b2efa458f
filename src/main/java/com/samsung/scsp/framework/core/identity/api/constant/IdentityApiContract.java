/*
 * Shared string constants for the identity API jobs: a media type for JSON request bodies, plus a
 * nested set of key names grouped under Parameter.
 */
package com.samsung.scsp.framework.core.identity.api.constant;

public class IdentityApiContract {

    /**
     * Sent as the content type alongside context.payload by the register, deregister and
     * token-issue jobs; the get job sends no body.
     */
    public static final String CONTENT_TYPE_JSON = "application/json";

    /**
     * Interface fields are implicitly public static final, so every name here is a compile-time
     * constant key.
     */
    public interface Parameter {
        String ACCESS_TOKEN = "accessToken";
        String APP = "app";
        String APP_PROPERTIES = "appProperties";
        String ALIAS = "alias";
        String CSC = "csc";
        String COUNTRY_CODE ="countryCode";
        String DEVICE = "device";
        String DEVICE_PROPERTIES = "deviceProperties";
        String EXPIRES_AT = "expiresAt";
        String MODEL_CODE = "modelCode";
        String MODEL_NAME = "modelName";
        String OS_TYPE = "osType";
        String OS_VERSION = "osVersion";
        String PLATFORM_VERSION = "platformVersion";
        String PUSHES = "pushes";
        String SIM_MCC = "simMcc";
        String SIM_MNC = "simMnc";
        String TOKEN_TYPE = "tokenType";
        String TYPE = "type";
        String VERSION = "version";
    }
}
