/*
 * Builds a Group-to-State map for the requested groups from the KPS e2ee group list; subclasses
 * swap only the source through getKpsState, since request, success and failure handling are final.
 */
package com.samsung.scpm.pdm.e2ee.model.external.api

import com.samsung.scpm.pdm.e2ee.contract.Group
import com.samsung.scpm.pdm.e2ee.contract.State
import com.samsung.scsp.pam.kps.vo.KpsGroupStateVo
import com.samsung.scsp.pam.kps.vo.KpsState
import smp.handler.SmpActionHandler
import java.util.HashMap

open class GetStates (
    private val groups: List<Group>,
    tag: String = "E2eeApi.getStatesWithKeySync",
) : AbstractApi<Map<Group, State>>(tag) {
    /**
     * Filled by onSuccess or onFailure and handed out as result.data, so callers receive this
     * instance's own map.
     */
    private val stateMap = HashMap<Group, State>()

    open fun getKpsState(): KpsState {
        val kps = SmpActionHandler.createKps()
        return kps.getState()
    }

    final override fun requestServerApi(): Any {
        return getKpsState().e2eeGroups.toList()
    }

    final override fun onFailure(e: Throwable, result: Result<Map<Group, State>>) {
        super.onFailure(e, result)

        // On any failure every requested group is marked ERROR and given the failure's rcode, so
        // there is one entry per group.
        groups.forEach {
            stateMap[it] = State.ERROR
            stateMap[it]?.errorCode = result.rcode
        }
        result.data = stateMap
    }

    final override fun onSuccess(response: Any, result: Result<Map<Group, State>>) {
        // Only the states of the requested groups are taken over
        (response as? List<*>)?.let { kpsVos ->
            groups.map { it.id }.let { groupIds ->
                kpsVos.mapNotNull { it as? KpsGroupStateVo }
                    .filter { groupIds.contains(it.e2eeGroupId) }
            }.forEach {
                // Requested groups missing from the KPS list get no entry; only "ON" maps to ON,
                // so "on" becomes OFF.
                stateMap[Group.get(it.e2eeGroupId)!!] = if (it.state == "ON") State.ON else State.OFF
            }
        }
        logger.i("onSuccess: $stateMap")
        result.data = stateMap
    }
}
