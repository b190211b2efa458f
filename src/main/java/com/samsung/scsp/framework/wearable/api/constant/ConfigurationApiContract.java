/*
 * Holds the string constants shared by the wearable configuration jobs: the JSON content type,
 * parameter keys and server API names.
 */
package com.samsung.scsp.framework.wearable.api.constant;

public class ConfigurationApiContract {

    public final static String CONTENT_TYPE_JSON = "application/json";

    /**
     * These keys are looked up in ApiContext.parameters by the download and get-configuration
     * jobs.
     */
    public interface Parameter{
        String FILE_PATH = "FILE_PATH";
        String DOWNLOAD_API = "downloadApi";
        String DEVICE_TYPE = "deviceType";
        String CLIENT_APP_ID = "clientAppId";
    }


    public interface SERVER_API{
        String GET_WEARABLE_POLICIES = "GET_WEARABLE_POLICIES";
        String DOWNLOAD_WEARABLE_POLICY_FILE = "DOWNLOAD_WEARABLE_POLICY_FILE";
    }
}
