/*
 * Pairs an error code with per-group states, which may be null.
 */
package com.samsung.scpm.pdm.e2ee.viewmodel

import com.samsung.scpm.pdm.e2ee.contract.Group
import com.samsung.scpm.pdm.e2ee.contract.State

data class ResetRecoveryCodeResult(
    val errorCode: Int,
    val states: Map<Group, State>?
)
