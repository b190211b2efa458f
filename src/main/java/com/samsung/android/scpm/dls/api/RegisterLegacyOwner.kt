/*
 * Registers a legacy owner and reports true once the client call returns.
 */
package com.samsung.android.scpm.dls.api

class RegisterLegacyOwner : AbstractApi<Boolean>("DlsApi.RegisterLegacyOwner") {

    override fun requestServerApi(): Boolean {
        logger.i("RegisterLegacyOwner()")
        return ScspDlsFactory().get().registerLegacyOwner().let { true }
    }
}
