/*
 * Holds the constants the certificate jobs share. These are command names that pair control
 * requests with jobs, and parameter keys that also serve as JSON field or query names. The rest
 * are HTTP header names and the status codes the jobs branch on.
 */
package com.samsung.scsp.framework.certificate.api.constant;

public class CertificateApiContract {
    public static final String CONTENT_TYPE_JSON = "application/json";
    public interface SERVER_API {
        String GENERATE = "CERTIFICATE_GENERATE";
        String RETRIEVE = "CERTIFICATE_RETRIEVE";
        String PATCH_DEVICE = "PATCH_DEVICE";
    }

    public interface Parameter {
        String KC_ID = "kcid";
        String CSR = "csr";
        String DEVICE = "device";
        String DEVICE_MODEL = "deviceModel";
        String DEVICE_NAME = "deviceName";
        String DEVICE_TYPE = "deviceType";
        String BT_ADDRESS = "btAddress";
        String WIFI_ADDRESS = "wifiAddress";
        String IRK = "irk";
        String MODEL_CODE = "modelCode";
        String REVISION = "revision";
        String ETAG = "etag";
        /**
         * Unlike the other keys, this one is only read from the parameters and sent as a header,
         * never written into a body or query string.
         */
        String REQUESTER_APP_ID = "REQUESTER_APP_ID";
        String USER_AES_KEY_LIST = "userAesKeyList";
    }

    public interface Header {
        String IF_NONE_MATCH = "if-none-match";
        String X_SC_REQUESTER_APP_ID = "x-sc-requester-app-id";
    }

    public interface Status {
        int OK =  200;
        int NO_CONTENT =  204;
        int NOT_MODIFIED = 304;
    }

}
