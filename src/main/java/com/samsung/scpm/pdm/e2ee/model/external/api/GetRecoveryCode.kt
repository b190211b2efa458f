/*
 * Reads the recovery code from locally managed escrow data; a missing escrow record and a missing
 * code each throw an ScspException with the same code but a different message.
 */
package com.samsung.scpm.pdm.e2ee.model.external.api

import com.samsung.scpm.pam.kps.KeyManagementHolder
import com.samsung.scsp.framework.core.ScspException

class GetRecoveryCode : AbstractApi<String>("E2eeApi.GetRecoveryCode") {
    override fun requestServerApi(): Any {
        val escrowData = KeyManagementHolder.keyManagement.escrowDataManager.get()
            ?: throw ScspException(90005001, "escrowData is null")
        return escrowData.code
            ?: throw ScspException(90005001, "get recovery code is failed")
    }
}
