/*
 * Runs one server request through a fixed template: execute creates an empty Result, checks
 * connectivity, calls the subclass's requestServerApi, then passes the outcome to onSuccess or
 * onFailure, which subclasses may override to shape Result.data.
 */
package com.samsung.scpm.pdm.e2ee.model.external.api

import com.samsung.scsp.common.UtilityFactory
import com.samsung.scsp.error.Logger
import com.samsung.scsp.framework.core.ScspException

abstract class AbstractApi<O>(tag: String) {
    val logger = Logger.get(tag)

    private fun checkNetwork() {
        if(!UtilityFactory.get().networkConnected.get()) {
            throw ScspException(60000001, "No network")
        }
    }
    /**
     * Failures in checkNetwork or requestServerApi are caught by runCatching rather than thrown,
     * and their code and message are written into the returned Result before onFailure runs.
     */
    fun execute(): Result<O> {
        logger.i("execute")
        val result = init()
        val response = kotlin.runCatching {
            checkNetwork()
            requestServerApi()
        }
        if (response.isSuccess) {
            onSuccess(response.getOrThrow(), result)
        }
        response.exceptionOrNull()?.let {
            // Other throwables get a fixed code plus their message text, which becomes "null" when
            // the message is null.
            if (it is ScspException) {
                result.rcode = it.rcode
                result.rmsg = it.rmsg
            } else {
                result.rcode = 90005100
                result.rmsg = it.message.toString()
            }
            onFailure(it, result)
        }
        return result
    }

    fun init(): Result<O> {
        return Result()
    }

    open fun onFailure(e: Throwable, result: Result<O>) {
        logger.e("onFailure: $e")
    }

    open fun onSuccess(response: Any, result: Result<O>) {
        result.data = response as O
        logger.i("onSuccess")
    }

    abstract fun requestServerApi():  Any
}
