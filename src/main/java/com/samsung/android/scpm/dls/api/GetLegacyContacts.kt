/*
 * Fetches the legacy contacts. A 204 status gives an empty list instead of the response's
 * contacts.
 */
package com.samsung.android.scpm.dls.api

import com.samsung.scsp.dls.LegacyContactVo

class GetLegacyContacts : AbstractApi<List<LegacyContactVo.Contact>>("DlsApi.GetLegacyContacts") {

    override fun requestServerApi() : Any {
        logger.i("GetLegacyContacts()")
        ScspDlsFactory().get().getLegacyContacts().apply {
            return if (Integer.valueOf(204).equals(serverStatus))
                ArrayList<LegacyContactVo.Contact>()
            else
                this.contacts
        }
    }

}
