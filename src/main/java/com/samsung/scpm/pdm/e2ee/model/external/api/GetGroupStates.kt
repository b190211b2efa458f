/*
 * Uses the same group-state mapping as GetStates, but reads KPS state through getGroupState
 * instead of getState; filtering and error handling are inherited.
 */
package com.samsung.scpm.pdm.e2ee.model.external.api

import com.samsung.scpm.pdm.e2ee.contract.Group
import com.samsung.scsp.pam.kps.vo.KpsState
import smp.handler.SmpActionHandler

class GetGroupStates(groups: List<Group>) : GetStates(groups, "E2eeApi.GetStates") {
    override fun getKpsState(): KpsState {
        val kps = SmpActionHandler.createKps()
        return kps.getGroupState()
    }
}
