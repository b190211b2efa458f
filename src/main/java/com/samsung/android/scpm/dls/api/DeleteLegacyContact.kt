/*
 * Deletes one legacy contact by id. The client's return value is dropped and true is reported;
 * failures show up only as thrown errors.
 */
package com.samsung.android.scpm.dls.api

class DeleteLegacyContact (private val contactId: String) : AbstractApi<Boolean>("DlsApi.DeleteLegacyContact") {

    override fun requestServerApi() : Any {
        return ScspDlsFactory().get().deleteLegacyContacts(contactId).let { true }
    }

}
