/*
 * Holds the category strings that identify the three end-to-end encryption push types.
 */
package com.samsung.scpm.pdm.e2ee.push

object E2eePushCategory {
    const val STATE_CHANGED = "kps.e2eeStateChanged"
    const val RECOVERY_CODE_RESET = "kps.e2eeRecoveryCodeReset"
    const val NEW_DEVICE_ADDED = "kps.e2eeNewDeviceAdded"
}
