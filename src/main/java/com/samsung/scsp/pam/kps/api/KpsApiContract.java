/*
 * Holds the shared constants of the KPS API. These are the server result codes compared against
 * ScspException.rcode, the control names the request classes register under, the keys used both in
 * ApiContext parameters and in JSON payloads, and one header name.
 */
package com.samsung.scsp.pam.kps.api;

public interface KpsApiContract {
    int MAX_JOIN_TIMEOUT = 60_000;

    /**
     * For example, GetStateRequestImpl compares a failed CHECK_STATE's rcode with
     * SHOULD_GET_FABRIC_KEY to decide whether to fetch the fabric key.
     */
    interface CODE {
        int SHOULD_INITIALIZE = 40305001;
        int SHOULD_GET_FABRIC_KEY = 40305002;
        int SHOULD_CALL_CHECK = 40305003;
        int SHOULD_ADD_SERVICE_KEY = 40305004;
        int MAY_RETRY_KEYSYNC = 40805002;

        int SHOULD_SHOW_RECOVERY_CODE = 40800000;
    }

    /**
     * Each value is passed to a request class constructor and set as apiContext.name;
     * InitRequestImpl uses the literal INIT instead.
     */
    interface Control {
        String JOIN = "JOIN";
        String LEAVE = "LEAVE";
        String GET_STATE = "GET_STATE";
        String SHARE_FABRIC_KEY = "SHARE_FABRIC_KEY";
        String SHARE_SERVICE_KEY = "SHARE_SERVICE_KEY";
        String GET_CONFIGURATIONS = "GET_CONFIGURATIONS";
    }

    /**
     * The same string acts as a parameter key and as a JSON property name, for example sdid is
     * read from the parameters and written into the REQUEST_FABRIC_KEY payload.
     */
    interface Parameter {
        String SDID = "sdid";
        String REQUESTER_SDID = "requesterSdid";
        String ERROR = "error";
        String CODE = "code";
        String CAUSED_BY = "causedBy";
        String CHALLENGE = "challenge";
        String ESCROW_DATA = "escrowData";
        String FABRIC_KEY_ID = "fabricKeyId";
        String WRAPPED_FABRIC_KEY = "wrappedFabricKey";
        String PQC_WRAPPED_FABRIC_KEY = "pqcWrappedFabricKey";
        String E2EE_GROUP_ID = "e2eeGroupId";
        String SERVICE_KEY_ID = "serviceKeyId";
        String SERVICE_KEY = "serviceKey";
        String PUBLIC_KEY_INFO = "publicKeyInfo";
        String PUBLIC_KEY = "publicKey";
        String SIGNATURE = "signature";
        String CERTIFICATE_CHAIN = "certificateChain";
        String ENCAP_KEY_INFO = "encapKeyInfo";
        String ENCAP_KEY = "encapKey";
        String ENCAP_KEY_SIGNATURE = "encapKeySignature";
        String SERVICE_ID = "serviceId";
        String IS_PQC = "isPqc";
        String TRY_COUNT = "tryCount";
        String KPS_LISTENER = "kpsListener";
        String KEY_MANAGEMENT = "keyManagement";
        String IS_SUCCESS = "isSuccess";
        String WRAPPED_SERVICE_KEY = "wrappedServiceKey";
        String MAKE_KEY_ELAPSED = "makeKeyElapsed";
        String DECRYPT_KEY_ELAPSED = "decryptKeyElapsed";
        String CONFIRM_RECOVERY_CODE_ELAPSED = "confirmRecoveryCodeElapsed";
        String ACTION_NAME = "actionName";
    }

    interface Header {
        String FABRIC_KEY_ID = "x-sc-fabric-key-id";
    }
}
