/*
 * Models a recovery code check as None, Success, or Fail carrying a mutable error code and group.
 */
package com.samsung.scpm.pdm.e2ee.contract

sealed class VerifyRecoveryCodeResult {
    object None : VerifyRecoveryCodeResult()
    object Success : VerifyRecoveryCodeResult()
    data class Fail(
        var errorCode: Int = E2eeResultCode.SUCCESS,
        var group: Group = Group.NONE
    ) : VerifyRecoveryCodeResult()
}
