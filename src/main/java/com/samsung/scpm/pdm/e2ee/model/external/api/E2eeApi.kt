package com.samsung.scpm.pdm.e2ee.model.external.api

import com.samsung.scpm.pam.kps.EscrowVaultRequester
import com.samsung.scpm.pam.kps.ServiceStateEvent
import com.samsung.scpm.pdm.e2ee.contract.Group
import com.samsung.scsp.error.FaultBarrier
import scpm.core.ScaWorkingPoliciesDownloader
import smp.handler.SmpActionHandler
import kotlinx.coroutines.G
import kotlinx.coroutines.withContext

object E2eeApi {

    object EscrowVault {

        suspend fun hasFabricKey(): Boolean {
            return EscrowVaultRequester.hasFabricKey()
        }

        suspend fun getFabricKeyId(): String? {
            EscrowVaultRequester.logger.i("getFabricKeyId()")
            // Without an EDP policy the timeout falls back to 300000 ms
            val recoverTimeout = ScaWorkingPoliciesDownloader
                .getWorkingPolicies().edp?.evRecoverTimeout
                ?: 300000L
            return EscrowVaultRequester.request(206, recoverTimeout)
        }

        suspend fun delete3p(): Boolean {
            EscrowVaultRequester.logger.i("delete3p()")
            // This request always uses a fixed 3000 ms timeout instead of the policy timeout used
            // for the fabric key requests.
            return EscrowVaultRequester.request(106, 3000L)
        }

        suspend fun is3pCompleted(): Boolean {
            return EscrowVaultRequester.is3pCompleted()
        }

        suspend fun deleteFabricKey(): Boolean {
            EscrowVaultRequester.logger.i("deleteFabricKey()")
            // Without an EDP policy the timeout falls back to 300000 ms
            val recoverTimeout = ScaWorkingPoliciesDownloader
                .getWorkingPolicies().edp?.evRecoverTimeout
                ?: 300000L
            return EscrowVaultRequester.request(204, recoverTimeout)
        }

        suspend fun recover(useCase: String): ServiceStateEvent {
            // The start time is read before the request so that the reported duration covers the
            // whole recovery call.
            val startTime = System.currentTimeMillis()
            // The event is returned unchanged, and reporting is only a side effect of it.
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
            // The start time is read before the request so that the reported duration covers the
            // whole upload or update.
            val startTime = System.currentTimeMillis()
            return EscrowVaultRequester.uploadOrUpdateIfRequired().also { event ->
                sendRegisterResult(useCase, event, startTime)
            }
        }

        private fun sendRegisterResult(trigger: String, result: ServiceStateEvent, startTime: Long) {
            // The report runs on its own thread, so the caller gets the event back without waiting
            // for the KPS call to finish.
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
                result.errCode,
                result.currentState,
                System.currentTimeMillis() - startTime
            )
        }

        private fun reportRecoverResultToKps(useCase: String, result: ServiceStateEvent, startTime: Long) {
            SmpActionHandler.createKps().sendRecoverEscrowVaultResult(
                useCase,
                result.errCode,
                result.currentState,
                System.currentTimeMillis() - startTime
            )
        }
    }

    /**
     * Every top-level call runs its command inside withContext(G.b) and returns that command's
     * result as is.
     */
    suspend fun startSetup(): Boolean = withContext(G.b) {
        CreateFabricKey().execute()
    }

    suspend fun finishSetup(): Boolean = withContext(G.b) {
        Init().execute()
    }

    /**
     * Only groups in Group.effectiveList are queried, so other groups never appear in the returned
     * map.
     */
    suspend fun getStates(): Map<Group, Boolean> = withContext(G.b) {
        GetStates(Group.effectiveList).execute()
    }

    suspend fun getGroupStates(): Map<String, Int> = withContext(G.b) {
        GetGroupStates(Group.effectiveList).execute()
    }

    suspend fun setStateOn(group: Group): Boolean = withContext(G.b) {
        SetStateOn(group).execute()
    }

    suspend fun setStateOff(group: Group): Boolean = withContext(G.b) {
        SetStateOff(group).execute()
    }

    object Recovery {

        suspend fun getCode(): String? = withContext(G.b) {
            GetRecoveryCode().execute()
        }

        suspend fun validateCode(inputCode: String): Int? = withContext(G.b) {
            ValidateRecoveryCode(inputCode).execute()
        }

        suspend fun updateData(): Boolean = withContext(G.b) {
            UpdateRecoveryData().execute()
        }

        suspend fun recover(inputCode: String): Boolean = withContext(G.b) {
            Recover(inputCode).execute()
        }
    }
}
