/*
 * Registers a legacy contact payload and returns its contact id.
 */
package com.samsung.android.scpm.dls.api

import com.samsung.scsp.dls.LegacyContactItemVo

class RegisterLegacyContact(private val payload: LegacyContactItemVo) :
        AbstractApi<String>("DlsApi.RegisterLegacyContact") {

    /**
     * Logs the id before the non-null assertion, which throws when the response has none.
     */
    override fun requestServerApi(): String =
        ScspDlsFactory().get().registerLegacyContact(payload).also {
            logger.i("Contact Id : ${it.contactId}")
        }.contactId!!
}
