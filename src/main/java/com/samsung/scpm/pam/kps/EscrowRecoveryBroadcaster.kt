package com.samsung.scpm.pam.kps

import android.content.Intent
import com.samsung.scsp.common.ContextFactory
import com.samsung.scsp.error.FaultBarrier
import com.samsung.scsp.error.Result
import com.samsung.scsp.framework.core.ScspException
import concurrent.CoroutineFutures
import kotlinx.coroutines.G
import kotlinx.coroutines.z_2
import kpsprovider.KpsHolder

/**
 * Runs a key-provider call for groupId and always broadcasts the Result to packageName under
 * action.
 */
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
                // Blocks this thread until the escrow-vault attempt ends; its Result replaces the
                // first one.
                taskResult = CoroutineFutures.future(
                    z_2.a(G.b),
                    `EscrowVaultRequesterWrapper$tryRecoverFromEscrowVault$1`(taskResult, groupId, null)
                ).get() as Result
            }
            taskResult
        } catch (e: ScspException) {
            Result(e.rcode, e.rmsg)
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
