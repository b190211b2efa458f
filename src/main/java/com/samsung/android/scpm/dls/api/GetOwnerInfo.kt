/*
 * Fetches owner info and parses it with Gson into OwnerInfoVo. A null parse result, as Gson gives
 * for empty input, throws through !! and becomes a failure.
 */
package com.samsung.android.scpm.dls.api

import com.google.gson.Gson

class GetOwnerInfo : AbstractApi<OwnerInfoVo>("DlsApi.GetOwnerInfo") {
    override fun requestServerApi() : Any {
        logger.i("GetOwnerInfo()")
        val ownerInfoVo = ScspDlsFactory().get().getOwnerInfo()
        return Gson().fromJson(ownerInfoVo, OwnerInfoVo::class.java)!!
    }
}
