/*
 * Enqueues the reminder worker as unique periodic work. It does so only when escrow vault is
 * supported and the inducement policy still allows more notifications.
 */
package com.samsung.scpm.pdm.e2ee.induce

import android.content.Context

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import com.samsung.scsp.common.AuthFunctionFactory
import com.samsung.scsp.common.ContextFactory
import com.samsung.scsp.error.Logger

import scpm.core.ScaWorkingPoliciesDownloader
import ev.EvSupportUtil

import java.util.concurrent.TimeUnit

class EscrowVaultInducementWorkScheduler {
    private val logger = Logger.get("EscrowVaultInducement")
    fun schedule(context: Context) {
        val edp = ScaWorkingPoliciesDownloader.getWorkingPolicies().edp
        // Stops when the server policy or the account's country does not support escrow vault; a
        // missing edp counts as unsupported.
        if ((edp?.supportEscrowVault ?: false).not()
            || EvSupportUtil.isEvCloudSupported(
                ContextFactory.getApplicationContext(),
                AuthFunctionFactory.get().countryCode
            ).not()) {
            return
        }

        // Nothing is enqueued if the policy is off or the cap has already been reached.
        if (EscrowVaultInducementChecker.escrowVaultInducementPolicy.enabled.not()
            || EscrowVaultInducementChecker.isNotificationShowCountExceeded()) {
            return
        }

        logger.i("enqueue worker")
        // Runs every repeatIntervalInHours hours on any connected network; a retry backs off
        // exponentially, starting from 12 hours.
        val worker = PeriodicWorkRequest.Builder(
            EscrowVaultInduceNotificationWorker::class.java,
            EscrowVaultInducementChecker.escrowVaultInducementPolicy.repeatIntervalInHours,
            TimeUnit.HOURS
        )
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .setBackoffCriteria(
                BackoffPolicy.EXPONENTIAL,
                12,
                TimeUnit.HOURS
            )
            .build()
        // UPDATE keeps a single job under this name and applies the new request to it instead of
        // adding a second job.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            EscrowVaultInducementConstant.uniqueWorkName,
            ExistingPeriodicWorkPolicy.UPDATE,
            worker
        )
    }
}
