/*
 * Holds the string keys shared by ScspConfiguration and the jobs: the server API names, the
 * ApiContext parameter names they put and read, HTTP header names, and the JSON content type used
 * for the GET_POLICIES payload.
 */
package com.samsung.scsp.framework.configuration.api.constant;

public class ConfigurationApiContract {
    public interface SERVER_API {
        /**
         * These names must match those registered in PolicyApiControlImpl and passed to
         * ApiContext.create.
         */
        String GET_POLICIES = "GET_POLICIES";
        String DOWNLOAD_POLICY_FILE = "DOWNLOAD_POLICY_FILE";
    }

    public interface Parameter {
        String CLIENT_APP_ID = "clientAppId";
        String DOWNLOAD_API = "downloadApi";
        String FILE_PATH = "FILE_PATH";
        String TOKEN = "token";
        String MODEL = "MODEL";
        String SALES_CODE = "SALES_CODE";
        String OS_NAME = "OS_NAME";
        String OS_VERSION = "OS_VERSION";
        String CC = "CC";
    }

    public interface Header {
        String X_SC_MODEL = "x-sc-model";
        String X_SC_OS_VERSION = "x-sc-os-version";
        String X_SC_OS_NAME = "x-sc-os-name";
        String X_SC_CC = "x-sc-cc";
        String X_SC_CSC = "x-sc-csc";
    }

    public static final String CONTENT_TYPE_JSON = "application/json";
}
