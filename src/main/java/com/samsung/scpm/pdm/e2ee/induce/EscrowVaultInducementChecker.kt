/*
 * Decides whether the escrow vault reminder may be shown. It reads the inducement policy from the
 * downloaded working policies and the shown count from EscrowVaultPreferences. The scheduler and
 * the worker both call it before acting.
 */
package com.samsung.scpm.pdm.e2ee.induce

import com.samsung.android.scpm.common.vo.ScaWorkingPoliciesVo
import com.samsung.scpm.pam.kps.EscrowVaultRequester
import com.samsung.scpm.pam.kps.KeyManagementHolder
import com.samsung.scsp.common.AuthFunctionFactory
import com.samsung.scsp.common.ContextFactory
import com.samsung.scsp.error.FaultBarrier
import com.samsung.scsp.framework.core.util.NetworkUtil

import concurrent.asyncFuture
import scpm.core.ScaWorkingPoliciesDownloader
import ev.EvSupportUtil
import smp.handler.SmpActionHandler

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class EscrowVaultInducementChecker {
    companion object {
        /**
         * Read fresh from the working policies on every access.
         */
        val escrowVaultInducementPolicy: ScaWorkingPoliciesVo.Edp.EvInducement
            get() =
                ScaWorkingPoliciesDownloader.getWorkingPolicies().edp.evInducement

        /**
         * True once the stored count reaches maxShowCount; for example, with a maximum of 3 it is
         * true after the third show.
         */
        fun isNotificationShowCountExceeded() =
            EscrowVaultPreferences.get().notificationShownCount.get() >= escrowVaultInducementPolicy.maxShowCount
        /**
         * Runs the checks on the IO dispatcher but blocks the caller until the answer is ready, so
         * callers get a plain Boolean. Each failed check returns false at once, and later checks
         * are skipped.
         */
        fun shouldShowNotification(): Boolean =
            CoroutineScope(Dispatchers.IO).asyncFuture {
                if (ScaWorkingPoliciesDownloader.getWorkingPolicies().edp?.evInducement?.enabled != true) return@asyncFuture false
                if (!NetworkUtil.isWifiOrEthernetConnected(ContextFactory.getApplicationContext())) return@asyncFuture false
                if (!AuthFunctionFactory.get().hasAccount()) return@asyncFuture false
                // Escrow vault must be supported by server policy, country and device
                if (!FaultBarrier.get({
                        val edp = ScaWorkingPoliciesDownloader.getWorkingPolicies().edp
                        (edp?.supportEscrowVault ?: false)
                            && EvSupportUtil.isEvCloudSupported(
                                ContextFactory.getApplicationContext(),
                                AuthFunctionFactory.get().countryCode
                            )
                            && SmpActionHandler.createKps().checkE2eeActive()
                    }, false).obj) return@asyncFuture false
                val mi = KeyManagementHolder.keyManagement.fabricKeyManager.id
                // Without a fabric key id there is no key to check, so no notification is shown.
                if (mi == null || mi.isEmpty()) return@asyncFuture false
                // A successful result means nothing is shown; otherwise showing also needs the
                // count to be below the maximum.
                val result = EscrowVaultRequester.hasFabricKey2()
                !(result.success || isNotificationShowCountExceeded())
            }.get()
    }
}
