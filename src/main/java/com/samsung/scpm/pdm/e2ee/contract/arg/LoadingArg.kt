/*
 * Lists the reasons a loading step can be shown for, including deep-link variants.
 */
package com.samsung.scpm.pdm.e2ee.contract.arg

enum class LoadingArg {
    ERROR,
    APP_START,
    TURNING_ON, TURNING_OFF,
    DEEPLINK_TURNING_ON, DEEPLINK_TURNING_OFF,
    TURNING_ON_AFTER_INIT,
    RESETTING_RECOVERY_CODE,
    DEEPLINK_RECOVERY_RESET, DEEPLINK_RECOVERY_RECOVER,
    DEEPLINK_EV_REGISTER
}
