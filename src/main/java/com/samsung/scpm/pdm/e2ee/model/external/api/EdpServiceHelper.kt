/*
 * Compares the fabric key id held by the escrow vault with the one KPS holds, and returns false
 * without asking KPS when the vault's id string is empty.
 */
package com.samsung.scpm.pdm.e2ee.model.external.api

import com.samsung.scpm.pam.kps.ServiceStateEvent
import com.samsung.scsp.error.Logger
import smp.handler.SmpActionHandler

internal class EdpServiceHelper {
    val logger = Logger.get("EdpServiceHelper")

    /**
     * Suspends on the escrow vault lookup and casts its result to GetFabricKeyIdSuccess before
     * reading the payload.
     */
    suspend fun checkIfEvAndKpsHaveSameFabricKey(): Boolean {
        val result = E2eeApi.EscrowVault.getFabricKeyId()
        val fabricKeyId = (result as ServiceStateEvent.GetFabricKeyIdSuccess).payload.toString()
        return if (fabricKeyId.isNotEmpty()) {
            SmpActionHandler.createKps().checkFabricKeyId(fabricKeyId).also {
                logger.i("checkIfEvAndKpsHaveSameFabricKey = $it")
            }
        } else {
            false
        }
    }
}
