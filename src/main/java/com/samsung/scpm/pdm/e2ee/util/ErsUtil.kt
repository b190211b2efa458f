/*
 * Reports whether ScspErs considers the app to be on stage, and logs each result.
 */
package com.samsung.scpm.pdm.e2ee.util

import com.samsung.scsp.common.ContextFactory
import com.samsung.scsp.error.Logger
import com.samsung.scsp.framework.core.ers.ScspErs

object ErsUtil {

    private val logger = Logger.get("ErsUtil")

    fun isStg(): Boolean {
        return ScspErs.isOnStage(ContextFactory.getApplicationContext()).also {
            logger.i("isStg: $it")
        }
    }
}
