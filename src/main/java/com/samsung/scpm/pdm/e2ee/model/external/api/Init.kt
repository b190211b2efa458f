/*
 * Triggers KPS initialization; data is true once init returns without throwing.
 */
package com.samsung.scpm.pdm.e2ee.model.external.api

import smp.handler.SmpActionHandler

class Init : AbstractApi<Boolean>("E2eeApi.Init") {
    override fun requestServerApi(): Any {
        SmpActionHandler.createKps().init()
        return true
    }
}
