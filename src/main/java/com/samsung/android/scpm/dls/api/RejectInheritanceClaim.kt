/*
 * Rejects a contact's inheritance claim, ignores the response and returns true.
 */
package com.samsung.android.scpm.dls.api

class RejectInheritanceClaim(private val contactId: String) :
        AbstractApi<Boolean>("DlsApi.RejectInheritanceClaim") {

    override fun requestServerApi() =
        ScspDlsFactory().get().rejectInheritanceClaim(contactId).let { true }
}
