/*
 * Requests the legacy contact list from the DLS server and flattens it into parallel arrays in a
 * Bundle. execute passes the caller's bundle to startCoroutine on an IO-dispatched coroutine and
 * returns a new Result bundle without waiting; executeServerApi runs the request and adds the
 * contact fields to the bundle from updateResult.
 */
package com.samsung.android.scpm.dls

import android.os.Bundle
import com.samsung.android.scpm.dls.api.DlsApi
import com.samsung.scsp.error.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * RequestLegacyContacts
 * 디지털 유산 - 상속 연락처 요청
 */
class RequestLegacyContacts : DigitalLegacyCallFunction() {

    private val logger = Logger.get("RequestLegacyContacts")

    override fun execute(arg: String, bundle: Bundle): Bundle {
        logger.i("RequestLegacyContacts()")

        // The server call runs in the background; the caller gets an immediate result
        CoroutineScope(Dispatchers.IO).launch {
            startCoroutine(bundle)
        }

        return com.samsung.scsp.error.Result().bundle()
    }

    override suspend fun executeServerApi(extra: Bundle): Bundle {
        val result = DlsApi.LegacyContact.getLegacyContacts()
        logger.i("legacyContacts: Result(rcode=${result.rcode}, rmsg=${result.rmsg})")

        return updateResult(result.result, result.rcode, result.rmsg).apply {
            // When data is null, no array keys are written and readers get only the result code
            // and message. An empty list writes six empty arrays.
            result.data?.let {
                it.forEach { contact ->
                    logger.i("id : ${contact.contactId}, latestClaimState : ${contact.latestClaimState}")
                }
                // All six arrays share one index. For example, with two contacts, id[1], name[1]
                // and expired[1] all describe the second contact.
                putStringArray("id", Array(it.size) { i -> it[i].contactId })
                putStringArray("name", Array(it.size) { i -> it[i].name })
                putStringArray("phoneNumber", Array(it.size) { i -> it[i].msisdn })
                putStringArray("latestClaimState", Array(it.size) { i -> it[i].latestClaimState })
                putBooleanArray("expired", BooleanArray(it.size) { i -> it[i].expired })
                putLongArray("createdAt", LongArray(it.size) { i -> it[i].createdAt })
            }
        }
    }

}
