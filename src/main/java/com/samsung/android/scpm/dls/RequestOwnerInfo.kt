/*
 * Fetches the owner's name and access expiration date from the DLS server. execute passes the
 * caller's bundle to startCoroutine on an IO coroutine and returns a new Result bundle
 * immediately; executeServerApi performs the request and adds both values to the bundle from
 * updateResult.
 */
package com.samsung.android.scpm.dls

import android.os.Bundle
import com.samsung.android.scpm.dls.api.DlsApi
import com.samsung.scsp.error.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * RequestOwnerInfo
 * 디지털 유산 - 피상속인 정보 요청
 */
class RequestOwnerInfo: DigitalLegacyCallFunction() {

    private val logger = Logger.get("RequestOwnerInfo")

    override fun execute(arg: String, bundle: Bundle): Bundle {
        logger.i("RequestOwnerInfo()")

        // The server call runs in the background; the caller gets an immediate result
        CoroutineScope(Dispatchers.IO).launch {
            startCoroutine(bundle)
        }

        return com.samsung.scsp.error.Result().bundle()
    }

    override suspend fun executeServerApi(extra: Bundle): Bundle {
        val result = DlsApi.Owner.getOwnerInfo()
        val ownerName = result.data?.ownerName
        // A missing date or missing data falls back to the string "0", so this key always holds a
        // value. ownerName has no fallback and may be stored as null.
        val accessExpirationDate = result.data?.accessExpirationDate ?: "0"

        logger.d { "getStates: ownerName : $ownerName" }
        logger.d { "getStates: accessExpirationDate : $accessExpirationDate" }

        return updateResult(result.result, result.rcode, result.rmsg).apply {
            putString("ownerName", ownerName)
            putString("accessExpirationDate", accessExpirationDate)
        }
    }

}
