/*
 * Lists the numeric rcode values that appear in server results. IsRequiredQRCode compares an rcode
 * with INITIALIZE, and the 20000000 it writes back is equal to SUCCESS.
 */
package com.samsung.android.scpm.dls

object DigitalLegacyResult {
    const val SUCCESS = 20000000
    const val DO_NOTHING = 20400000
    const val INITIALIZE = 40305001
    const val SHOULD_GET_FABRIC_KEY = 40305002
    const val SHOULD_NEED_INIT = 40307003
    const val SHOULD_SHOW_RECOVERY_CODE = 40800000
    const val MAY_RETRY_KEY_SYNC = 40805002
    const val NO_NETWORK = 60000001
    const val INVALID_VALUE = 80000000
    const val KMX_ERROR = 90005001
    const val INTERNAL_AGENT_ERROR = 90000000
    const val UNKNOWN_ERROR = 90005100
}
