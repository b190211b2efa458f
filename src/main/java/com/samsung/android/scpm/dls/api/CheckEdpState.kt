/*
 * Reports the combined state of the E2EE groups and whether a fabric key exists. Groups are taken
 * from the KPS state, and only those marked ON or OFF count. hasFabricKey supplies needQRCode. If
 * anything throws, onFailure still sets data to NONE and false.
 */
package com.samsung.android.scpm.dls.api

import com.samsung.scpm.pam.kps.KeyManagementHolder
import com.samsung.scsp.framework.core.ScspException
import provider.KpsHolder

class CheckEdpState : AbstractApi<EdpStateVo>("DlsApi.CheckEdpState") {

    @Throws(ScspException::class)
    override fun requestServerApi() : Any {
        val edpKpsState = KpsHolder.createKps().state
        val edpStateAll = edpKpsState.e2eeGroups.filter { e2eeGroupVo ->
            "ON".equals(e2eeGroupVo.state) || "OFF".equals(e2eeGroupVo.state)
        }

        // ON wins over OFF: the first group's state is taken, an OFF value is replaced by the next
        // group's state, and ON is never replaced. So [OFF, ON, OFF] gives OFF, then ON, and stays
        // ON. An empty list leaves NONE.
        var edpState = "NONE"
        edpStateAll.forEach { state ->
            if ("NONE".equals(edpState))
                edpState = state.state
            else if ("OFF".equals(edpState))
                edpState = state.state
        }
        val needQR = hasFabricKey()
        return EdpStateVo(edpState, needQR)
    }

    override fun onFailure(e: Throwable, result: Result<EdpStateVo>) {
        super.onFailure(e, result)
        result.data = EdpStateVo("NONE", false)
    }

    private fun hasFabricKey(): Boolean {
        // An exception while reading the key id is logged and counted as no key. Only a non-null,
        // non-empty id counts as a key.
        return runCatching {
            val keyId = KeyManagementHolder.keyManagement.fabricKeyManager.id
            keyId != null && keyId.isNotEmpty()
        }.onFailure { throwable ->
            logger.e("hasFabricKey: error: $throwable")
        }.getOrDefault(false).also { hasFabric ->
            logger.i("hasFabricKey: $hasFabric")
        }
    }

}
