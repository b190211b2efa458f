/*
 * Sends the escrow data manager's cached data to KPS as recovery data, and reports true once
 * updateRecoveryData returns without throwing.
 */
package com.samsung.scpm.pdm.e2ee.model.external.api

import com.samsung.scpm.pam.kps.KeyManagementHolder
import smp.handler.SmpActionHandler

class UpdateRecoveryData : AbstractApi<Boolean>("E2eeApi.UpdateRecoveryData") {
    override fun requestServerApi(): Any {
        val kps = SmpActionHandler.createKps()
        val keyManagement = KeyManagementHolder.keyManagement
        kps.updateRecoveryData(keyManagement.escrowDataManager.cachedData.data)
        return true
    }
}
