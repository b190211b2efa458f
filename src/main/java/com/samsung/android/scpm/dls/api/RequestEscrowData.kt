/*
 * Fetches escrow data for an access code and returns the response's escrowData string.
 */
package com.samsung.android.scpm.dls.api

class RequestEscrowData(private val accessCode: String) :
        AbstractApi<String>("DlsApi.RequestEscrowData") {

    override fun requestServerApi(): String = logger.run {
        i("RequestEscrowData()")
        return ScspDlsFactory().get().requestEscrowData(accessCode).escrowData
    }
}
