/*
 * Exposes suspend entry points for end-to-end encryption. The nested EscrowVault object forwards
 * calls to EscrowVaultRequester, and some of those calls take timeouts from the working policies.
 * Its recover and upload calls record a start time, return the requester's event unchanged, and
 * report the outcome and elapsed time to KPS on a separate thread. The top-level functions and the
 * Recovery functions each build one command object and run it.
 */
package com.samsung.scpm.pdm.e2ee.model.external.api

import com.samsung.scpm.pam.kps.EscrowVaultRequester
import com.samsung.scpm.pam.kps.ServiceStateEvent
import com.samsung.scpm.pdm.e2ee.contract.Group
import com.samsung.scpm.pdm.e2ee.contract.State
import com.samsung.scsp.error.FaultBarrier
import scpm.core.ScaWorkingPoliciesDownloader
import smp.handler.SmpActionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object E2eeApi {

    /**
     * Every call here returns what EscrowVaultRequester produces, so any error surfaces through
     * the event's errorCode and success fields rather than a Result.
     */
    object EscrowVault {

        /**
         * Only the success flag of the hasFabricKey2 event is returned, so callers cannot tell a
         * missing key apart from a failed request.
         */
        suspend fun hasFabricKey(): Boolean {
            return EscrowVaultRequester.hasFabricKey2().success
        }

        suspend fun getFabricKeyId(): ServiceStateEvent {
            EscrowVaultRequester.logger.i("getFabricKeyId()")
            // Without an EDP policy the timeout falls back to 300000 ms
            val recoverTimeout = ScaWorkingPoliciesDownloader
                .getWorkingPolicies().edp?.evRecoverTimeout
                ?: 300000L
            return EscrowVaultRequester.getResult(206, recoverTimeout)
        }

        suspend fun delete3p(): ServiceStateEvent {
            EscrowVaultRequester.logger.i("delete3p()")
            // Unlike getFabricKeyId and deleteFabricKey, this request uses a fixed 3000 ms timeout
            // that working policies cannot change.
            return EscrowVaultRequester.getResult(106, 3000L)
        }

        suspend fun is3pCompleted(): ServiceStateEvent {
            return EscrowVaultRequester.is3pCompleted()
        }

        suspend fun deleteFabricKey(): ServiceStateEvent {
            EscrowVaultRequester.logger.i("deleteFabricKey()")
            // Without an EDP policy the timeout falls back to 300000 ms
            val recoverTimeout = ScaWorkingPoliciesDownloader
                .getWorkingPolicies().edp?.evRecoverTimeout
                ?: 300000L
            return EscrowVaultRequester.getResult(204, recoverTimeout)
        }

        suspend fun recover(useCase: String): ServiceStateEvent {
            // The time is captured before the request starts, so the reported duration covers the
            // whole recover call.
            val startTime = System.currentTimeMillis()
            // The also block leaves the returned event unchanged; it only schedules the report.
            return EscrowVaultRequester.recover().also { event ->
                sendRecoverResult(useCase, event, startTime)
            }
        }

        suspend fun recoverIfAvailable(useCase: String): ServiceStateEvent {
            val startTime = System.currentTimeMillis()
            return EscrowVaultRequester.recoverIfAvailable().also { event ->
                sendRecoverResult(useCase, event, startTime)
            }
        }

        suspend fun uploadOrUpdateIfRequired(useCase: String): ServiceStateEvent {
            val startTime = System.currentTimeMillis()
            // This follows the recover pattern but reports through the register-result channel
            // instead of the recover one.
            return EscrowVaultRequester.uploadOrUpdateIfRequired().also { event ->
                sendRegisterResult(useCase, event, startTime)
            }
        }

        private fun sendRegisterResult(trigger: String, result: ServiceStateEvent, startTime: Long) {
            // A fresh thread is started for each report, so the suspend caller gets its event
            // without waiting for the KPS send.
            Thread {
                FaultBarrier.run {
                    reportRegisterResultToKps(trigger, result, startTime)
                }
            }.start()
        }

        private fun sendRecoverResult(trigger: String, result: ServiceStateEvent, startTime: Long) {
            Thread {
                FaultBarrier.run {
                    reportRecoverResultToKps(trigger, result, startTime)
                }
            }.start()
        }

        private fun reportRegisterResultToKps(useCase: String, result: ServiceStateEvent, startTime: Long) {
            SmpActionHandler.createKps().sendRegisterEscrowVaultResult(
                useCase,
                result.errorCode,
                result.success,
                System.currentTimeMillis() - startTime
            )
        }

        private fun reportRecoverResultToKps(useCase: String, result: ServiceStateEvent, startTime: Long) {
            SmpActionHandler.createKps().sendRecoverEscrowVaultResult(
                useCase,
                result.errorCode,
                result.success,
                System.currentTimeMillis() - startTime
            )
        }
    }

    /**
     * Every top-level call runs its command inside withContext(Dispatchers.IO) and returns that command's
     * result as is.
     */
    suspend fun startSetup(): Result<Boolean> = withContext(Dispatchers.IO) {
        CreateFabricKey().execute()
    }

    suspend fun finishSetup(): Result<Boolean> = withContext(Dispatchers.IO) {
        Init().execute()
    }

    suspend fun getStates(): Result<Map<Group, State>> = withContext(Dispatchers.IO) {
        // Both getStates and getGroupStates pass Group.effectiveList and differ only in which
        // command class runs.
        GetStates(Group.effectiveList).execute()
    }

    suspend fun getGroupStates(): Result<Map<Group, State>> = withContext(Dispatchers.IO) {
        GetGroupStates(Group.effectiveList).execute()
    }

    suspend fun setStateOn(group: Group): Result<Boolean> = withContext(Dispatchers.IO) {
        SetStateOn(group).execute()
    }

    suspend fun setStateOff(group: Group): Result<Boolean> = withContext(Dispatchers.IO) {
        SetStateOff(group).execute()
    }

    /**
     * These recovery-code calls follow the same withContext pattern, and any input code is passed
     * to the command as given.
     */
    object Recovery {

        suspend fun getCode(): Result<String> = withContext(Dispatchers.IO) {
            GetRecoveryCode().execute()
        }

        suspend fun validateCode(inputCode: String): Result<Boolean> = withContext(Dispatchers.IO) {
            ValidateRecoveryCode(inputCode).execute()
        }

        suspend fun updateData(): Result<Boolean> = withContext(Dispatchers.IO) {
            UpdateRecoveryData().execute()
        }

        /**
         * This is separate from EscrowVault.recover: it takes the user's input code, returns a
         * Result, and sends no KPS report.
         */
        suspend fun recover(inputCode: String): Result<Boolean> = withContext(Dispatchers.IO) {
            Recover(inputCode).execute()
        }
    }
}
