/*
 * Joins the given group in KPS by id only; unlike SetStateOff, no service id is passed.
 */
package com.samsung.scpm.pdm.e2ee.model.external.api

import com.samsung.scpm.pdm.e2ee.contract.Group
import smp.handler.SmpActionHandler

class SetStateOn(private val group: Group) : AbstractApi<Boolean>("E2eeApi.SetStateOn.$group") {
    override fun requestServerApi(): Any {
        val kps = SmpActionHandler.createKps()
        kps.join(group.id)
        return true
    }
}
