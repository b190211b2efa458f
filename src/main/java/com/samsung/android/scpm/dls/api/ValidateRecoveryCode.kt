/*
 * Checks a recovery code against escrow data fetched by access code, then imports that data and
 * the service keys. A fabric id taken from the response's key id is published to SdkGlobals first.
 * Any failed check throws ScspException; otherwise the allow list is refreshed and true is
 * returned.
 */
package com.samsung.android.scpm.dls.api

import com.samsung.scpm.pam.kps.KeyManagementHolder
import com.samsung.scsp.error.FaultBarrier
import com.samsung.scsp.framework.core.ScspException
import com.samsung.scsp.pam.kps.KpsConfigurationPreferences
import com.samsung.scsp.pam.kps.vo.EscrowData
import provider.KpsHolder
import sdk.SdkGlobals
import java.nio.charset.StandardCharsets
import java.util.Base64
import java.util.function.Supplier

class ValidateRecoveryCode(private val code: String, private val accessCode: String) :
        AbstractApi<Boolean>("DlsApi.ValidateRecoveryCode") {

    /**
     * Masking with 0xff keeps negative bytes positive, so bytes 0x0A, 0xFF render as "0a ff ".
     */
    private fun byteArrayToHex(a: ByteArray) = buildString {
        a.forEach { b -> append(String.format("%02x ", b.toInt() and 0xff)) }
    }

    /**
     * validate and set below resolve against this escrow data manager.
     */
    override fun requestServerApi() = KeyManagementHolder.keyManagement.escrowDataManager.run {
        val response = ScspDlsFactory().get().requestEscrowData(accessCode)
        // The escrow payload is standard Base64, unlike the URL-safe fabric key id.
        val escrowData = EscrowData(code, Base64.getDecoder().decode(response.escrowData), response.fabricKeyId).also {
            logger.d { "ValidateRecoveryCode: escrowData data : ${byteArrayToHex(it.data)}" }
            logger.d { "ValidateRecoveryCode: escrowData code : ***" }
            logger.d { "ValidateRecoveryCode: escrowData fabricKeyId : ${it.fabricKeyId}" }
        }
        // The fabric id is the first 10 characters of the decoded fabric key id
        Base64.getUrlDecoder().decode(response.fabricKeyId!!.toByteArray(StandardCharsets.UTF_8)).run {
            // Fewer than 10 decoded characters make substring throw.
            String(this).substring(0, 10).also { fabricId ->
                logger.d { "ValidateRecoveryCode: escrowData fabricId : $fabricId" }
                // This is set before validation, so the supplier keeps this id even if later
                // checks throw.
                SdkGlobals.versionHolder.supplier = Supplier { fabricId }
            }
        }

        // Validation must succeed before import is tried.
        if (!validate(escrowData)) throw ScspException(80000000, "wrong recovery code")
        if (!set(escrowData)) throw ScspException(80000000, "import recoveryData failed.")
        // A null services list skips key import.
        KpsHolder.createKps().getServiceKeys().services?.forEach { vo ->
            logger.d { "service id : ${vo.serviceId}, service key : ***, ervice key id : ${vo.serviceKeyId}" }
            // A stored id that differs from the server's aborts; keys set earlier in the loop stay
            // set.
            val id = KeyManagementHolder.keyManagement.serviceKeyManager.set(vo.serviceId, vo.serviceKeyId, Base64.getDecoder().decode(vo.serviceKey))
            if (vo.serviceKeyId != id)
                throw ScspException(80000000, String.format("serviceKeyId is not same. kmx: %s, kps: %s", id, vo.serviceKeyId))
        }
        // Configurations are fetched before the allow list and its signature are read from
        // preferences.
        FaultBarrier.run {
            val smpActionHandler = KpsHolder.createKps()
            smpActionHandler.getConfigurations()
            val manager = KeyManagementHolder.keyManagement.serviceManager
            val allowListJson = KpsConfigurationPreferences.get().allowlist.get()
            val signatureCardAllowListSignature = KpsConfigurationPreferences.get().signature.get()
            logger.d { "allowListJson : $allowListJson, signature : $signatureCardAllowListSignature" }
            manager.updateAllowList(allowListJson, signatureCardAllowListSignature)
        }
        true
    }
}
