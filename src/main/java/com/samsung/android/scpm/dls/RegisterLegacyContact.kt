/*
 * Registers a legacy contact with the DLS server, using escrow data from key management. execute
 * checks that phoneNumber, name and accessCode are all non-empty. It then launches startCoroutine
 * on the IO dispatcher and returns at once. executeServerApi later reads the escrow payload and
 * builds a LegacyContactItemVo from it and the three strings. It sends that item to
 * registerLegacyContact and returns a bundle with the server status, the returned id and the
 * payload's recovery code.
 */
package com.samsung.android.scpm.dls

import android.os.Bundle
import com.samsung.android.scpm.dls.api.DlsApi
import com.samsung.scpm.pam.kps.KeyManagementHolder
import com.samsung.scsp.dls.LegacyContactItemVo
import com.samsung.scsp.error.Logger
import com.samsung.scsp.error.Result
import com.samsung.scsp.framework.core.ScspException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class RegisterLegacyContact : DigitalLegacyCallFunction() {

    private val logger = Logger.get("RegisterLegacyContact")

    override fun execute(arg: String, bundle: Bundle): Bundle {
        logger.i("RegisterLegacyContact()")
        val phoneNumber = bundle.getString("phoneNumber")
        val name = bundle.getString("name")
        val accessCode = bundle.getString("accessCode")

        // Only these three strings are checked. A null or empty value makes execute return code
        // 90000000 and launch nothing.
        if (!phoneNumber.isNullOrEmpty() && !name.isNullOrEmpty() && !accessCode.isNullOrEmpty()) {
            CoroutineScope(Dispatchers.IO).launch {
                startCoroutine(bundle)
            }
            // The server call has not run yet when this returns, so this bundle only says the
            // input was accepted.
            return Result().bundle()
        } else {
            return Result(90000000, "item is empty").bundle()
        }
    }

    override suspend fun executeServerApi(extra: Bundle): Bundle {
        val phoneNumber = extra.getString("phoneNumber", "")
        val name = extra.getString("name", "")
        val accessCode = extra.getString("accessCode", "")

        // If any escrow step throws, the error is logged and an error result is returned without
        // registering.
        var code: String? = null
        // Starts empty so the variable is set before the try. Every path that leaves the try
        // normally overwrites it with the payload data.
        var data = ByteArray(0)
        try {
            val digitalLegacyEscrowManager = KeyManagementHolder.keyManagement.digitalLegacyEscrowDataManager
            val payload = digitalLegacyEscrowManager.get() ?: throw ScspException(DigitalLegacyResult.KMX_ERROR, "escrowData is null")
            code = payload.code  ?: throw ScspException(DigitalLegacyResult.KMX_ERROR, "get recovery code is failed")
            data = payload.data  ?: throw ScspException(DigitalLegacyResult.KMX_ERROR, "get escrow data is failed")
        } catch (e: ScspException) {
            logger.e("executeServerApi: kmx error", e)
            return Result(e.rcode, e.rmsg).bundle()
        }

        logger.d {
            return@d "getRecoveryCode: escrowData data : ${byteArrayToHex(data)}"
        }

        val item = LegacyContactItemVo(
            accessCode,
            data,
            name,
            phoneNumber
        )

        val registerResponse = DlsApi.LegacyContact.registerLegacyContact(item)
        val resultBundle =  registerResponse.run { updateResult(result, rcode, rmsg) }
        // The id of the registered item is taken from the response data.
        resultBundle.putString("id", registerResponse.data)
        // Recovery code taken from the escrow payload.
        resultBundle.putString("recoveryCode", code)
        return resultBundle
    }

    private fun byteArrayToHex(data: ByteArray): String {
        // 바이트 배열을 공백으로 구분된 16진수 문자열로 변환
        val sb = StringBuilder()
        for (byte in data) {
            // Masking with 0xff turns a signed byte into 0–255, so byte -1 becomes "ff " instead
            // of a negative value.
            sb.append(String.format("%02x ", byte.toInt() and 0xff))
        }
        return sb.toString()
    }
}
