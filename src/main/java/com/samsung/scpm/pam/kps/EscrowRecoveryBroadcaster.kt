/*
 * Runs KpsCallTask for one group and broadcasts the outcome, as Result extras, to the given action
 * and package. run first executes the task under FaultBarrier. For two specific result codes, it
 * retries through TryRecoverFromEscrowVault on a coroutine and blocks the calling thread until
 * that finishes. A thrown ScspException, direct or wrapped in the future's ExecutionException,
 * becomes a Result with its code and message, so a broadcast is still sent.
 */
package com.samsung.scpm.pam.kps

import android.content.Intent
import com.samsung.scsp.common.ContextFactory
import com.samsung.scsp.error.FaultBarrier
import com.samsung.scsp.error.Result
import com.samsung.scsp.framework.core.ScspException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.future.future
import provider.KpsHolder
import java.util.concurrent.ExecutionException

class EscrowRecoveryBroadcaster(
    @JvmField val groupId: String,
    @JvmField val action: String,
    @JvmField val packageName: String
) : Runnable {

    override fun run() {
        val result = try {
            val kps = KpsHolder.createKps()
            val task = KpsCallTask(kps, groupId, 1)
            var taskResult = FaultBarrier.run(task)
            // Fall back to the escrow vault for these result codes
            if (taskResult.rcode == 40800000 || taskResult.rcode == 40805002) {
                val joinResult = taskResult
                taskResult = CoroutineScope(Dispatchers.Default).future {
                    TryRecoverFromEscrowVault(joinResult, groupId).recoverFromEscrowVault()
                }.get()
            }
            taskResult
        } catch (e: ScspException) {
            Result(e.rcode, e.rmsg)
        } catch (e: ExecutionException) {
            // Any other cause is rethrown, so no broadcast is sent in that case.
            val cause = e.cause as? ScspException ?: throw e
            Result(cause.rcode, cause.rmsg)
        }

        // Broadcast Result
        val intent = Intent().apply {
            action = this@EscrowRecoveryBroadcaster.action
            setPackage(packageName)
            putExtras(result.bundle())
        }
        val context = ContextFactory.getApplicationContext()
        context.sendBroadcast(intent)
    }
}
