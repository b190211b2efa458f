/*
 * Groups compile-time constants by concern: navigation argument keys, main menu entries, recovery
 * code limits, time spans in milliseconds, a test toggle, and the result messages and codes for
 * the DigitalLegacy flow. Nothing here holds state, so values are inlined wherever they are used.
 */
package com.samsung.scpm.pdm.e2ee.contract

object Constants {

    object NavArg {
        const val GROUP = "group"
        const val RETRY_COUNT = "retryCount"
        const val MAIN_ARG = "mainArg"
        const val CONFIRM_RECOVERY_CODE_ARG = "confirmRecoveryCodeArg"
        const val LOADING_ARG = "loadingArg"

    }

    object MainMenu {
        const val BACKUP = "backup"
        const val SYNC = "sync"
        const val RECOVERY_CODE = "recoveryCode"
    }

    object RecoveryCode {
        const val LENGTH = 28

        const val MAX_FAIL_COUNT = 5
        const val MAX_WRONG_INPUT_COUNT = 10
    }

    object Time {
        const val SEC_IN_MILLIS = 1000
        const val MINUTE_IN_MILLIS = 60 * SEC_IN_MILLIS
        const val HOUR_IN_MILLIS = 60 * MINUTE_IN_MILLIS

        /**
         * 24 * 60 * 60 * 1000 gives 86,400,000 ms, one day, which still fits in Int since it stays
         * below 2,147,483,647.
         */
        const val ACCESS_BLOCK_INTERVAL = 24 * HOUR_IN_MILLIS
        const val UPDATE_CHECK_INTERVAL = 24 * HOUR_IN_MILLIS
    }

    /**
     * Max retry key-sync error count
     */
    const val MAX_RETRY_KEY_SYNC_COUNT = 1

    object Test {
        const val TEST_ALLOW_SCREEN_SHOT = false
    }

    object DigitalLegacy {

        object rmsg {
            const val SUCCESS = "success"
            const val USER_CANCEL = "user cancel"
            const val FAIL_GET_RECOVERY_CODE = "Fail to get recovery code"
            const val FAIL_VERIFY_RECOVERY_CODE = "Fail to verify recovery code"
        }

        object result {
            const val SUCCESS = 1
            const val FAIL = 2
        }
    }
}
