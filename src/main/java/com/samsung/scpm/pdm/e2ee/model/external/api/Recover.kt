/*
 * Passes the given recovery code to KPS recover; any thrown error fills the Result's rcode and
 * rmsg.
 */
package com.samsung.scpm.pdm.e2ee.model.external.api

import smp.handler.SmpActionHandler

internal class Recover (private val code: String): AbstractApi<Boolean>("E2eeApi.Recover") {
    override fun requestServerApi(): Any {
        SmpActionHandler.createKps().recover(code)
        return true
    }
}
