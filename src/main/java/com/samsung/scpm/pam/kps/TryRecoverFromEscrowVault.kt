/*
 * Tries to recover through the escrow vault and otherwise hands back the Result given at
 * construction. It checks policy and country support, a completed 3p step, and a non-empty fabric
 * key id that a new KPS accepts, and only then calls recover. A successful recover is followed by
 * a KpsCallTask.
 */
package com.samsung.scpm.pam.kps

import com.samsung.scsp.common.AuthFunctionFactory
import com.samsung.scsp.common.ContextFactory
import com.samsung.scsp.error.FaultBarrier
import com.samsung.scsp.error.Result
import com.samsung.scsp.framework.core.util.StringUtil
import ev.EvSupportUtil
import scpm.core.ScaWorkingPoliciesDownloader
import provider.KpsHolder

class TryRecoverFromEscrowVault(private val result: Result, private val e2eeGroupId: String?) {

    suspend fun recoverFromEscrowVault(): Result {
        // A missing edp policy counts as no support.
        val isVoucherSupportEscrowVault = ScaWorkingPoliciesDownloader.getWorkingPolicies().edp?.supportEscrowVault ?: false
        if (!isVoucherSupportEscrowVault || !EvSupportUtil.isEvCloudSupported(ContextFactory.getApplicationContext(), AuthFunctionFactory.get().getCountryCode())) {
            return result
        }
        val is3pCompleted: ServiceStateEvent = EscrowVaultRequester.is3pCompleted()
        EscrowVaultRequester.logger.i("getFabricKeyId()")
        val fabricKeyIdResult: ServiceStateEvent = EscrowVaultRequester.getResult(206, ScaWorkingPoliciesDownloader.getWorkingPolicies().edp?.evRecoverTimeout ?: 300000L)
        val keyId: String = FaultBarrier.get(KpsTask(0, fabricKeyIdResult), "").obj as String
        // Both checks come after both requests, so the key id request runs even when the 3p step
        // is not completed.
        if (!is3pCompleted.success || StringUtil.isEmpty(keyId)) {
            return result
        }
        val kps = KpsHolder.createKps()
        if (!kps.checkFabricKeyId(keyId)) {
            return result
        }
        // The timing covers only the recover call.
        val startTime: Long = System.currentTimeMillis()
        val ev2Result: ServiceStateEvent = EscrowVaultRequester.recover()
        val endTime: Long = System.currentTimeMillis()
        // The report runs on its own thread, so the caller does not wait for it.
        Thread(Runnable {
            // This block will be executed in a background thread.
            FaultBarrier.run({
                KpsHolder.createKps().sendRecoverEscrowVaultResult("appRequestBackground", ev2Result.errorCode, ev2Result.success, endTime - startTime)
            }, true)
        }).start()
        // Success replaces the original result with the KpsCallTask outcome, using the same kps
        // and a group id that may be null.
        if (ev2Result.success) {
            val groupId = e2eeGroupId
            return FaultBarrier.run(KpsCallTask(kps, groupId, 0))
        }
        return result
    }
}
