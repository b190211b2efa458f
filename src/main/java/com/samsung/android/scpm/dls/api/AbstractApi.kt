/*
 * Runs one server request through a fixed flow that subclasses plug into. execute creates a new
 * Result, checks the network, then calls requestServerApi. A returned value goes to onSuccess,
 * which stores it as data. A thrown error fills rcode and rmsg, sets result to 2 and success to
 * false, and then calls onFailure, which subclasses can override to set fallback data.
 */
package com.samsung.android.scpm.dls.api

import com.samsung.scsp.common.UtilityFactory
import com.samsung.scsp.error.Logger
import com.samsung.scsp.framework.core.ScspException

abstract class AbstractApi<T> (tag: String) {

    val logger: Logger = Logger.get(tag)

    @Throws(ScspException::class)
    abstract fun requestServerApi(): Any

    open fun onSuccess(response: Any, result: Result<T>) {
        // T is erased at runtime, so this cast is not checked here; a response of the wrong type
        // fails only later, where data is read as T.
        @Suppress("UNCHECKED_CAST")
        result.data = response as T
        logger.i("onSuccess")
    }

    open fun onFailure(e: Throwable, result: Result<T>) {
        logger.e("onFailure: $e")
    }

    /**
     * Both checks throw rcode 60000001 and differ only in message, so callers cannot tell no
     * connection from a connection without internet.
     */
    @Throws(ScspException::class)
    private fun checkNetwork() {
        if (!UtilityFactory.get().networkConnected.get()) {
            logger.e("No network")
            throw ScspException(60000001, "No network")
        }
        if (!UtilityFactory.get().networkCapability.get()) {
            val internetCapability = UtilityFactory.get().netCapabilityInternet.get()
            val validateCapability = UtilityFactory.get().netCapabilityValidated.get()
            logger.e("internet : $internetCapability, validate : $validateCapability")
            throw ScspException(60000001, "No internet")
        }
    }

    fun execute() : Result<T> {
        logger.i("execute")
        val result = init()
        runCatching {
            checkNetwork()
            // The value of this block is the subclass response, and runCatching catches it whether
            // requestServerApi or checkNetwork throws.
            requestServerApi()
        }
            .onSuccess { response -> onSuccess(response, result) }
            .onFailure { throwable ->
                if (throwable is ScspException) {
                    result.rcode = throwable.rcode
                    result.rmsg = throwable.rmsg
                    result.result = 2
                    result.success = false
                } else {
                    // Any non-Scsp throwable gets rcode 90005100; a throwable with a null message
                    // gives rmsg the text "null".
                    result.rcode = 90005100
                    result.rmsg = throwable.message.toString()
                    result.result = 2
                    result.success = false
                }
                logger.i("onFailure: ${result.formatResultMessage()}")
                onFailure(throwable, result)
            }

        return result

    }

    /**
     * Each execute call starts from a new Result, so no state carries over between runs.
     */
    fun init(): Result<T> {
        return Result()
    }

    companion object {
        private fun Result<*>.formatResultMessage(): String {
            return "Result(rcode=${this.rcode}, rmsg=${this.rmsg})"
        }

    }

}
