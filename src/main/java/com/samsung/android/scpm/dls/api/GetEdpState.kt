/*
 * Folds the ON and OFF E2EE groups of the KPS group state into one state. ON wins over OFF, and
 * NONE means no such group. needQRCode comes from the groups themselves rather than from a key
 * check. A failure yields NONE and false.
 */
package com.samsung.android.scpm.dls.api

import provider.KpsHolder

class GetEdpState : AbstractApi<EdpStateVo>("DlsApi.GetEdpState") {

    override fun requestServerApi() : Any {
        val groupStateVo = KpsHolder.createKps().groupState
        val edpStateAll = groupStateVo.e2eeGroups.filter { e2eeGroupVo ->
            "ON".equals(e2eeGroupVo.state) || "OFF".equals(e2eeGroupVo.state)
        }

        var needQRCode = false
        var edpState = "NONE"
        edpStateAll.forEach { state ->
            if ("NONE".equals(edpState))
                edpState = state.state
            else if ("OFF".equals(edpState))
                edpState = state.state
            // needQRCode is set by any ON group, even when the state was already ON from an
            // earlier group.
            if ("ON".equals(state.state))
                needQRCode = true
        }
        return EdpStateVo(edpState, needQRCode)
    }

    override fun onFailure(e: Throwable, result: Result<EdpStateVo>) {
        super.onFailure(e, result)
        result.data = EdpStateVo("NONE", false)
    }

}
