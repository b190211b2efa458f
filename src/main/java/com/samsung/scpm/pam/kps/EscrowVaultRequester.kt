/*
 * Serializes requests to an escrow vault service over a Binder connection and suspends each caller
 * until a result arrives. getResult takes the mutex and records the request code. It then either
 * sends the request to an already bound service or binds one, and awaits pendingResult with a
 * timeout. handleCompleteResult completes that deferred from a request code, result code and
 * bundle, and startRequest2 maps the stored request code to a raw transaction. The public
 * operations choose a policy timeout and chain these calls, with a lock task check gating recover
 * and uploadOrUpdateIfRequired.
 */
package com.samsung.scpm.pam.kps

import android.app.Activity
import android.app.ActivityManager
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.RemoteException
import android.util.Log
import com.samsung.scsp.common.AuthFunctionFactory
import com.samsung.scsp.common.ContextFactory
import com.samsung.scsp.common.Holder
import com.samsung.scsp.error.FaultBarrier
import com.samsung.scsp.error.Logger
import ev.BinderProxy
import ev.EvSupportUtil
import ev.EvServiceInterface
import java.util.Optional
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeout
import scpm.core.ScaWorkingPoliciesDownloader

object EscrowVaultRequester {
    @JvmField
    val logger: Logger = Logger.get("EscrowVaultRequester")
    /**
     * Result code used when getResult times out, and by recoverIfAvailable for each early refusal.
     */
    const val timeoutResultCode = 99
    /**
     * Returned when recover or uploadOrUpdateIfRequired refuses to run in lock task mode.
     */
    const val lockTaskResultCode = 98
    /**
     * Held for the whole of getResult, so only one requestCode and pendingResult are live at a
     * time.
     */
    val mutex = Mutex()
    /**
     * Replaced with a fresh deferred for each getResult, and handleCompleteResult completes
     * whichever one is current; completing an already completed deferred has no effect.
     */
    @JvmField
    var pendingResult = CompletableDeferred<ServiceStateEvent>()
    /**
     * After each getResult, a DeferredTask is scheduled timeoutSeconds later on this single
     * thread, and its future is kept in timeoutFutureHolder.
     */
    val scheduler = Executors.newSingleThreadScheduledExecutor()
    @JvmField
    val timeoutFutureHolder = Holder<ScheduledFuture<*>>()
    const val timeoutSeconds = 10.toLong()
    /**
     * Request code of the call in progress, read by startRequest2 when it builds the transaction.
     */
    @JvmField
    var requestCode = 0
    @JvmField
    val connection = KmxServiceConnection(this)
    /**
     * When set, getResult sends the request at once instead of binding; unbindService clears it.
     */
    @JvmField
    var service: EvServiceInterface? = null

    /**
     * Runs connection task 0 under FaultBarrier, then drops the reference so that the next
     * getResult binds again.
     */
    fun unbindService() {
        FaultBarrier.run(ServiceConnectionTask(this, 0))
        service = null
    }

    suspend fun getResult(
        requestCode: Int,
        timeout: Long
    ): ServiceStateEvent {
        // Locked by hand rather than with withLock, because the lock is released on the error path
        // below and otherwise only after the wait and the scheduling in finally.
        mutex.lock()
        try {
            FaultBarrier.run(ServiceConnectionTask(this, 1))
            logger.i("getResult() start - $requestCode")
            this.requestCode = requestCode
            pendingResult = CompletableDeferred()
            // A bound service takes the request at once; otherwise the connection starts it once the
            // KMX package's escrow vault service is bound. Its callbacks run on the binder's thread,
            // as the main thread may be the one waiting here.
            if (service != null) startRequest2() else ContextFactory.getApplicationContext().bindService(
                Intent().setClassName("com.samsung.android.kmxservice", EvServiceInterface.SERVICE_NAME),
                Context.BIND_AUTO_CREATE, Runnable::run, connection)
        } catch (e: Throwable) {
            // A failure before waiting releases the lock and rethrows, so later callers are not
            // blocked.
            mutex.unlock()
            throw e
        }

        return try {
            logger.i("getResult():timeout = $timeout")
            // Example: with the 300000 ms default, a result not delivered within five minutes
            // throws TimeoutCancellationException.
            withTimeout(timeout) {
                pendingResult.await()
            }
        } catch (e: TimeoutCancellationException) {
            logger.i(e.message)
            // A timed out SRP verification check counts as "verification needed"
            ServiceStateEvent(requestCode == 205, timeoutResultCode, null)
        } finally {
            try {
                logger.i("getResult():end")
                // Runs after both a result and a timeout, scheduling DeferredTask 10 seconds after
                // the call ends; the unlock sits in an inner finally so it still happens if
                // scheduling throws.
                val future = scheduler.schedule(DeferredTask(0, this), timeoutSeconds, TimeUnit.SECONDS)
                timeoutFutureHolder.hold(future)
            } finally {
                mutex.unlock()
            }
        }
    }

    /**
     * Turns the reply for requestCode into a ServiceStateEvent and completes pendingResult. A
     * missing bundle gives an empty credential id for 206, false for 100 and true for 205.
     */
    fun handleCompleteResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        logger.i("handleCompleteResult = $requestCode, $resultCode")
        when (requestCode) {
            206 -> {
                val credentialId = data?.getString("credential_id") ?: ""
                logger.i("credentialId = $credentialId")
                pendingResult.complete(ServiceStateEvent.GetFabricKeyIdSuccess(resultCode, credentialId))
            }
            100 -> {
                var result = data?.getBoolean("exist_credential") ?: false
                logger.i("exist result = $result")
                pendingResult.complete(ServiceStateEvent(result, resultCode, null))
            }
            205 -> {
                var result = data?.getBoolean("need_srp_verification") ?: true
                logger.i("needSRPVerification result = $result")
                pendingResult.complete(ServiceStateEvent(result, resultCode, null))
            }
            106,
            201,
            202,
            203 -> {
                // These codes succeed only when resultCode equals Activity.RESULT_OK, which is -1.
                pendingResult.complete(ServiceStateEvent(resultCode == Activity.RESULT_OK, resultCode, null))
            }
            else -> pendingResult.complete(ServiceStateEvent(false, resultCode, null))
        }
    }

    @Throws(RemoteException::class)
    fun startRequest2() {
        logger.i("startRequest():requestCode = $requestCode")
        // Without a bound service nothing is sent, and codes outside the table below also return
        // without a transaction.
        val service = this.service ?: return
        val code = requestCode
        // Binder transaction code of IEvServiceInterface for each request code
        val transactionCode = when (code) {
            100 -> 3
            106 -> 17
            201 -> 11
            202 -> 12
            203 -> 13
            204 -> 14
            205 -> 15
            206 -> 16
            else -> return
        }
        // Sends through the proxy's raw remote binder with a hand-built parcel instead of typed
        // interface methods.
        val proxy = service as BinderProxy
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken("com.samsung.android.kmxservice.sdk.escrowvault.IEvServiceInterface")
            // Only 204 carries an argument: a single int 1 written after the interface token.
            if (code == 204) {
                data.writeInt(1)
            }
            proxy.remote.transact(transactionCode, data, reply, 0)
            // Rethrows any exception the remote side wrote into the reply; the parcels are
            // recycled in finally either way.
            reply.readException()
        } finally {
            reply.recycle()
            data.recycle()
        }
    }

    suspend fun hasFabricKey2(): ServiceStateEvent {
        logger.i("hasFabricKey()")
        // Falls back to 300000 ms when there is no edp policy or it sets no recover timeout.
        val timeout = ScaWorkingPoliciesDownloader.getWorkingPolicies().edp?.evRecoverTimeout ?: 300000L
        return getResult(
            100, timeout
        )
    }

    suspend fun is3pCompleted(): ServiceStateEvent {
        logger.i("is3pCompleted()")
        val timeout = ScaWorkingPoliciesDownloader.getWorkingPolicies().edp?.evRecoverTimeout ?: 300000L
        var result:ServiceStateEvent = getResult(
            205, timeout
        )
        // Inverts the 205 result, so "verification needed" becomes success false. A timed-out
        // check, which getResult reports as success true, therefore comes back here as not
        // completed.
        return ServiceStateEvent(!result.success, result.errorCode, null)
    }

    suspend fun isLockTaskMode(): Boolean {
        val context: Context? = ContextFactory.getApplicationContext()
        // A full 205 request runs on every call; nsv is true when that check reports not
        // completed.
        val completed = is3pCompleted().success
        val nsv = !completed
        Log.i("EvSupportUtil", "isLockTaskMode")
        if (context == null) {
            Log.i("EvSupportUtil", "context null")
            return false
        }
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        if (activityManager == null) {
            Log.i("EvSupportUtil", "activityManager null")
            return false
        }
        val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?
        if (keyguardManager == null) {
            Log.i("EvSupportUtil", "keyguardManager null")
            return false
        }
        val ltm = activityManager.lockTaskModeState != ActivityManager.LOCK_TASK_MODE_NONE
        val ids = keyguardManager.isDeviceSecure
        Log.i("EvSupportUtil", "ltm = $ltm, ids = $ids, nsv = $nsv")
        // Example: in lock task mode on a secure device with verification completed, ltm=true,
        // ids=true and nsv=false give false. An insecure device in lock task mode gives true
        // whatever nsv is.
        return ltm && (!ids || nsv)
    }

    suspend fun recover(): ServiceStateEvent {
        logger.i("recover()")
        if (isLockTaskMode()) {
            logger.e("fail to register EV because of lock task mode.")
            return ServiceStateEvent(false, lockTaskResultCode, null)
        }

        val timeout = ScaWorkingPoliciesDownloader.getWorkingPolicies().edp?.evRecoverTimeout ?: 300000L
        return getResult(202, timeout)
    }

    suspend fun recoverIfAvailable(): ServiceStateEvent {
        logger.i("recoverIfAvailable()")
        // Requires the policy's supportEscrowVault flag, taken as false when edp is absent, and
        // cloud support for the device's country code.
        if (!(Optional.ofNullable(ScaWorkingPoliciesDownloader.getWorkingPolicies().edp)
                .map { it.supportEscrowVault }.orElse(false) && EvSupportUtil.isEvCloudSupported(
                    ContextFactory.getApplicationContext(),
                    AuthFunctionFactory.get().getCountryCode()
                ))
        ) {
            return ServiceStateEvent(false, timeoutResultCode,null)
        }

        // Each step must succeed before the next runs; any refusal reports success false with
        // timeoutResultCode.
        var result = hasFabricKey2()
        if(!result.success) {
            return ServiceStateEvent(false, timeoutResultCode, null)
        }

        result = is3pCompleted()
        if(!result.success) {
            return ServiceStateEvent(false, timeoutResultCode, null)
        }

        // recover repeats the lock task check, which runs is3pCompleted a second time.
        return recover()
    }

    suspend fun uploadOrUpdateIfRequired(): ServiceStateEvent {
        logger.i("uploadOrUpdateIfRequired()")
        // Queried before the lock task test; success picks request 203 when the credential exists,
        // otherwise 201.
        val result = hasFabricKey2().success
        if (isLockTaskMode()) {
            logger.e("fail to register EV because of lock task mode.")
            return ServiceStateEvent(false, lockTaskResultCode,null)
        }

        // Uses the setup timeout rather than the recover timeout, still defaulting to 300000 ms.
        val timeout = ScaWorkingPoliciesDownloader.getWorkingPolicies().edp?.evSetupTimeout ?: 300000L
        return if (result) {
            getResult(203, timeout)
        } else {
            getResult(201, timeout)
        }
    }

}
