/*
 * Logs the given inheritance state, sends it to the client, and returns true once the call
 * returns.
 */
package com.samsung.android.scpm.dls.api

class SetInheritance(private val state: String) : AbstractApi<Boolean>("DlsApi.SetInheritance") {

    override fun requestServerApi(): Boolean = logger.run {
        i("inheritance method : $state")
        return ScspDlsFactory().get().setInheritance(state).let { true }
    }
}
