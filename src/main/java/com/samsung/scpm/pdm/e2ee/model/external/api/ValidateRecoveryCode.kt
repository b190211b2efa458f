/*
 * Checks a recovery code locally by pairing it with cached escrow data and the current fabric key
 * id in an EscrowData; if validate rejects it, an ScspException is thrown and execute records it
 * as rcode 80000000.
 */
package com.samsung.scpm.pdm.e2ee.model.external.api

import com.samsung.scpm.pam.kps.KeyManagementHolder
import com.samsung.scsp.framework.core.ScspException
import com.samsung.scsp.pam.kps.vo.EscrowData

class ValidateRecoveryCode(private val code: String): AbstractApi<Boolean>("E2eeApi.ValidateRecoveryCode") {
    override fun requestServerApi(): Any {
        val keyManagement = KeyManagementHolder.keyManagement
        val escrowDataManager = keyManagement.escrowDataManager
        val fabricKeyId = keyManagement.fabricKeyManager.getId()
        if (!escrowDataManager.validate(EscrowData(code, escrowDataManager.cachedData.data, fabricKeyId))) {
            throw ScspException(80000000,"wrong recovery code")
        }

        return true
    }
}
