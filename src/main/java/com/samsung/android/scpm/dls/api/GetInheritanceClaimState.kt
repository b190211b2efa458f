/*
 * Returns the server's inheritance claim state. A null state makes !! throw, which execute reports
 * with rcode 90005100.
 */
package com.samsung.android.scpm.dls.api

class GetInheritanceClaimState : AbstractApi<String>("DlsApi.GetInheritanceClaimState") {

    override fun requestServerApi() : Any {
        ScspDlsFactory().get().getInheritanceClaimState().apply {
            logger.i("inheritance state : $state")
            return state!!
        }
    }

}
