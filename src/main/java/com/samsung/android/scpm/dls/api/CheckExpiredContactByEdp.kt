/*
 * Passes the expired-contact check to the client from ScspDlsFactory and hands its response back
 * unchanged, so it becomes data.
 */
package com.samsung.android.scpm.dls.api

import com.samsung.scsp.dls.CheckExpiredContactVo

class CheckExpiredContactByEdp :
    AbstractApi<CheckExpiredContactVo>("DlsApi.CheckExpiredContactByEdp") {
    override fun requestServerApi(): Any {
        logger.i("CheckExpiredContactByEdp()")
        return ScspDlsFactory().get().checkExpiredContactByEdp()
    }
}
