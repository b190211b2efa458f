package com.samsung.scpm.pdm.e2ee.contract

/**
 * Codes are plain Ints compared by value. Any new code from 40000000 to 59999999 is treated as a
 * server error by isServerError.
 */
object E2eeResultCode {
    /**
     * Success
     */
    const val SUCCESS = 20000000

    /**
     * The case that the client has to initialize its state.
     */
    const val INITIALIZE = 40305001

    /**
     * The case that the recovery code should be shown.
     */
    const val SHOULD_SHOW_RECOVERY_CODE = 40800000

    /**
     * The case that occurs when failed remote key-sync or local key-sync.
     * Client has to retry key-sync again.
     */
    const val MAY_RETRY_KEY_SYNC = 40805002

    /**
     * The case that access is blocked for a while.
     */
    const val ACCESS_BLOCKED = 10000001

    /**
     * The case that the EDP service is temporarily unavailable.
     */
    const val TEMPORARILY_EDP_SERVICE_UNAVAILABLE = 50305001

    /**
     * The case that the E2EE setting is not loaded.
     */
    const val COULD_NOT_LOAD_SETTINGS = 70005001

    /**
     * The case that the account country is not supported.
     */
    const val NOT_SUPPORT_ACCOUNT_COUNTRY = 70005005

    /**
     * The case that the E2EE setting failed to turn on.
     */
    const val COULD_NOT_TURN_ON = 70005002

    /**
     * The case that the E2EE setting failed to turn off.
     */
    const val COULD_NOT_TURN_OFF = 70005003

    /**
     * The case that client should show recovery code creation UX before turn on.
     */
    const val SHOULD_TURN_ON_AFTER_SHOW_RECOVERY_CODE = 70005100

    /**
     * The case that failed reset recoveryCode.
     */
    const val COULD_NOT_RESET_RECOVERY_CODE = 70005004

    /**
     * The cases that the E2EE setting could not be changed because edp is temporarily unavailable.
     */
    const val COULD_NOT_TURN_OFF_TEMPORARILY_EDP_UNAVAILABLE = 70005007
    /**
     * Turn-on counterpart of the code above; the two differ only in the last digit.
     */
    const val COULD_NOT_TURN_ON_TEMPORARILY_EDP_UNAVAILABLE = 70005006

    /**
     * The case that invalid value is passed.
     */
    const val INVALID_VALUE = 80000000

    /**
     * The case that the requested permission is CANCELED
     */
    const val CANCEL = 70000004

    /**
     * The case that the client is offline
     */
    const val NO_NETWORK = 60000001

    /**
     * The case that unexpected error occurs.
     */
    const val UNKNOWN_ERROR = 90005100

    /**
     * The case that related to KMX.
     */
    const val KMX_ERROR = 90005001

    /**
     * Covers 40000000 to 59999999, so INITIALIZE, SHOULD_SHOW_RECOVERY_CODE, MAY_RETRY_KEY_SYNC
     * and TEMPORARILY_EDP_SERVICE_UNAVAILABLE count. SUCCESS, ACCESS_BLOCKED, NO_NETWORK and the
     * 7, 8 and 9 prefixed codes do not. Because it is declared inside the object, callers need it
     * in scope through an import or with(E2eeResultCode).
     */
    fun isServerError(code: Int): Boolean {
        return code in 40000000 until 60000000
    }
}
