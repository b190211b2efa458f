/*
 * Defines the integer error codes and a static map from each code to its constant's name, filled
 * once when the class is initialized.
 */
package kmx.deviceinfo;

import helpers.ErrorLogger;

import java.util.HashMap;

/**
 * Holds only static members.
 */
public abstract class KmxErrorCodes {

    /**
     * General codes sit in 1 to 6, key codes in the 100s, data codes in the 200s, identifier
     * checks in the 300s and certificate, signature, recovery and package checks in the 400s.
     */
    public static final int KMX_ERROR = 1;
    public static final int KMX_CONNECTION_ERROR = 2;
    public static final int FAIL_GET_SAK_UID = 3;
    public static final int INPUT_ERROR = 4;
    public static final int FAIL_CHECK_DEVICE_INTEGRITY = 5;
    public static final int TA_ERROR = 6;

    public static final int FAIL_IMPORT_KEY = 101;
    public static final int FAIL_EXPORT_KEY = 102;
    public static final int FAIL_GENERATE_KEY = 103;
    public static final int FAIL_REMOVE_KEY = 104;
    public static final int KEY_DOES_NOT_EXIST = 105;
    public static final int FABRIC_KEYSTORE_ERROR = 106;

    public static final int FAIL_ENCRYPT_DATA = 201;
    public static final int FAIL_DECRYPT_DATA = 202;
    public static final int FAIL_GET_DATA = 203;
    public static final int FAIL_SET_DATA = 204;
    /**
     * Stands outside the 201 to 204 run and is the one code not passed through putPair.
     */
    public static final int KEYSTORE_TOO_MANY_OPERATIONS = 250;

    public static final int INVALID_FABRIC_ID = 301;
    public static final int INVALID_FABRIC_KEY_ID = 302;
    public static final int INVALID_SAK_UID = 303;
    public static final int INVALID_SERVICE_ID = 304;
    public static final int INVALID_SERVICE_KEY_ID = 305;
    public static final int INVALID_MEMBER_KEY_ID = 306;

    public static final int INVALID_CERTIFICATE = 401;
    public static final int INVALID_SIGNATURE = 402;
    public static final int INVALID_RECOVERY_DATA = 403;
    public static final int INVALID_PACKAGE = 404;

    /**
     * Raw HashMap keyed by boxed Integer codes, so lookups must use an int or Integer; a Long key
     * of the same value finds nothing.
     */
    public static final HashMap errorCodes = new HashMap();

    static {
        // Each putPair call passes two codes with their names. The thirteen calls cover the other
        // 26 constants, each exactly once, and the pairs mix groups, for example 5 with 101.
        ErrorLogger.putPair(KMX_ERROR, errorCodes, "KMX_ERROR", KMX_CONNECTION_ERROR, "KMX_CONNECTION_ERROR");
        ErrorLogger.putPair(FAIL_GET_SAK_UID, errorCodes, "FAIL_GET_SAK_UID", INPUT_ERROR, "INPUT_ERROR");
        ErrorLogger.putPair(FAIL_CHECK_DEVICE_INTEGRITY, errorCodes, "FAIL_CHECK_DEVICE_INTEGRITY", FAIL_IMPORT_KEY, "FAIL_IMPORT_KEY");
        ErrorLogger.putPair(FAIL_EXPORT_KEY, errorCodes, "FAIL_EXPORT_KEY", FAIL_GENERATE_KEY, "FAIL_GENERATE_KEY");
        ErrorLogger.putPair(FAIL_REMOVE_KEY, errorCodes, "FAIL_REMOVE_KEY", KEY_DOES_NOT_EXIST, "KEY_DOES_NOT_EXIST");
        ErrorLogger.putPair(FABRIC_KEYSTORE_ERROR, errorCodes, "FABRIC_KEYSTORE_ERROR", FAIL_ENCRYPT_DATA, "FAIL_ENCRYPT_DATA");
        ErrorLogger.putPair(FAIL_DECRYPT_DATA, errorCodes, "FAIL_DECRYPT_DATA", FAIL_GET_DATA, "FAIL_GET_DATA");
        ErrorLogger.putPair(FAIL_SET_DATA, errorCodes, "FAIL_SET_DATA", INVALID_FABRIC_ID, "INVALID_FABRIC_ID");
        ErrorLogger.putPair(INVALID_FABRIC_KEY_ID, errorCodes, "INVALID_FABRIC_KEY_ID", INVALID_SAK_UID, "INVALID_SAK_UID");
        ErrorLogger.putPair(INVALID_SERVICE_ID, errorCodes, "INVALID_SERVICE_ID", INVALID_SERVICE_KEY_ID, "INVALID_SERVICE_KEY_ID");
        ErrorLogger.putPair(INVALID_MEMBER_KEY_ID, errorCodes, "INVALID_MEMBER_KEY_ID", INVALID_CERTIFICATE, "INVALID_CERTIFICATE");
        ErrorLogger.putPair(INVALID_SIGNATURE, errorCodes, "INVALID_SIGNATURE", INVALID_RECOVERY_DATA, "INVALID_RECOVERY_DATA");
        ErrorLogger.putPair(INVALID_PACKAGE, errorCodes, "INVALID_PACKAGE", TA_ERROR, "TA_ERROR");
        errorCodes.put(KEYSTORE_TOO_MANY_OPERATIONS, "KEYSTORE_TOO_MANY_OPERATIONS");
    }
}
