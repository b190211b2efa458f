/*
 * Leaves the given group in KPS using its id and service id; the logger tag includes the group's
 * string form.
 */
package com.samsung.scpm.pdm.e2ee.model.external.api

import com.samsung.scpm.pdm.e2ee.contract.Group
import smp.handler.SmpActionHandler

class SetStateOff(private val group: Group) : AbstractApi<Boolean>("E2eeApi.SetStateOff.$group") {
    override fun requestServerApi(): Any {
        val kps = SmpActionHandler.createKps()
        kps.leave(group.id, group.serviceId)
        return true
    }
}
