/*
 * Creates a fabric key through the key management holder and reports true; a null or blank key id
 * becomes an ScspException that execute records in the Result.
 */
package com.samsung.scpm.pdm.e2ee.model.external.api

import com.samsung.scpm.pam.kps.KeyManagementHolder
import com.samsung.scsp.framework.core.ScspException

class CreateFabricKey: AbstractApi<Boolean>("E2eeApi.CreateFabricKey") {
    override fun requestServerApi(): Boolean {
        val fabricKeyId = KeyManagementHolder.keyManagement.fabricKeyManager.create()
        if (fabricKeyId.isNullOrBlank())
            throw ScspException(90005001,"create fabric key is failed")

        return true
    }
}
