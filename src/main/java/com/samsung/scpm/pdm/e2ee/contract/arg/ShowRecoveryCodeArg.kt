/*
 * Lists the entry modes for showing a recovery code to the user.
 */
package com.samsung.scpm.pdm.e2ee.contract.arg

enum class ShowRecoveryCodeArg {
    ERROR, INITIAL_SETUP, ONLY_INITIAL_SETUP, RESET_RECOVERY_CODE
}
