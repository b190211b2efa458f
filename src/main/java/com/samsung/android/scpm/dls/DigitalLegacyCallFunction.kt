/*
 * Base for provider calls. apply rejects a caller whose uid maps to no package or to packages the
 * allow list refuses, and also rejects the call when no account exists. Otherwise it runs the
 * subclass's execute under a lock. Subclasses fetch from the server in executeServerApi;
 * startCoroutine runs that fetch and broadcasts the resulting bundle to the actionName and
 * packageName taken from the request extras. updateResult builds the bundle of result, rcode and
 * rmsg.
 */
package com.samsung.android.scpm.dls

import scpm.core.AllowListManager
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import com.samsung.scsp.common.AuthFunctionFactory
import com.samsung.scsp.common.ContextFactory
import com.samsung.scsp.common.ProviderCallFunction
import com.samsung.scsp.error.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class DigitalLegacyCallFunction : ProviderCallFunction() {

    private val lock = Any()

    private val packageChecker: AllowListManager = PackageCheckerFactory.get()

    override fun apply(arg: String, bundle: Bundle): Bundle {
        val context = ContextFactory.getApplicationContext()
        // All packages sharing the calling uid; null when the uid is unknown.
        val callers: Array<String>? = context.packageManager.getPackagesForUid(Binder.getCallingUid())

        // allow listed packages check
        if (callers.isNullOrEmpty()) return Result(80100000, "Unauthorized. callers is null or zero").bundle()
        if (!packageChecker.isAllowed(callers)) {
            val errMsg = "Unauthorized. {${callers.contentToString()}} is not allowed."
            return Result(80100000, errMsg).bundle()
        }

        // check if the user has a valid account
        if (!AuthFunctionFactory.get().hasAccount()) return Result(70000003, "No Account.").bundle()
        // The lock is held only while execute runs; coroutines it launches keep running after
        // release.
        synchronized(lock) {
            return execute(arg, bundle)
        }
    }


    abstract fun execute(arg: String, bundle: Bundle): Bundle

    abstract suspend fun executeServerApi(extra: Bundle): Bundle

    /**
     * Used to generate a coroutine to request data from the server and send it back.
     */
    suspend fun startCoroutine(extras: Bundle) {
        val actionName = extras.getString("actionName", "")
        val packageName = extras.getString("packageName", "")

        // This second launch means startCoroutine returns before the server reply arrives.
        CoroutineScope(Dispatchers.IO).launch {
            val intent = Intent()
            val bundle = executeServerApi(extras)
            intent.action = actionName
            intent.setPackage(packageName)
            intent.putExtras(bundle)

            val ctx = ContextFactory.getApplicationContext()
            ctx.sendBroadcast(intent)
        }
    }

    fun updateResult(result: Int, rcode: Int, rmsg: String): Bundle {
        val bundle = Bundle()
        bundle.putInt("result", result)
        bundle.putInt("rcode", rcode)
        bundle.putString("rmsg", rmsg)
        return bundle
    }
}
