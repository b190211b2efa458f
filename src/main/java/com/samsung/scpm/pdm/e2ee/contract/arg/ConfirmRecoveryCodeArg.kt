/*
 * Lists the entry modes a recovery-code confirmation step can be started in.
 */
package com.samsung.scpm.pdm.e2ee.contract.arg

enum class ConfirmRecoveryCodeArg {
    ERROR, INITIAL_SETUP, ONLY_INITIAL_SETUP, ONLY_RECOVER_RECOVERY, RESET_RECOVERY_CODE,
    RECOVER_RECOVERY, DEEPLINK_RECOVER_RECOVERY, RECOVER_RECOVERY_AND_TURN_ON
}
