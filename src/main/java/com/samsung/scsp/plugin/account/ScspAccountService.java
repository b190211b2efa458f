/*
 * Binds to an external account service and reports one request's outcome back to the caller. When
 * the connection arrives, binder work moves to a single-thread executor. There the service
 * interface is resolved, this object registers as the service's callback, and the stored consumer
 * receives a connection value carrying the service and registration code. Each onReceive callback,
 * every setup failure and a disconnection all end in handleResult, which calls the result or error
 * consumer, counts down the latch and unregisters the callback. cancel swaps the consumer, so a
 * connection that arrives later only unregisters.
 */
package com.samsung.scsp.plugin.account;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.RequiresApi;

import com.msc.sa.aidl.ISACallbackStub;
import com.msc.sa.aidl.ISAService;
import com.msc.sa.aidl.ISAServiceProxy;
import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.framework.core.SContext;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Uses java.util.function types in its fields, which Android provides from API 24.
 */
@RequiresApi(api = 24)
class ScspAccountService extends ISACallbackStub implements ServiceConnection {
    private static final String ERROR_CODE = "error_code";
    /**
     * One failure payload shared by every instance; each locally detected failure passes this same
     * Bundle object to the error consumer.
     */
    private static final Bundle DEFAULT_RESULT = new Bundle();
    private static final Logger logger = Logger.get("ScspAccountService");
    /**
     * Both mappings are applied in handleResult. They are static and non-final, so one replacement
     * affects every instance.
     */
    static Function<Boolean, Boolean> result = b -> b;
    static Function<Bundle, Bundle> resultBundle = b -> b;
    /**
     * Receives the connection value once registration succeeds. It is non-final because cancel
     * replaces it.
     */
    private ThrowableConsumer<ScspAccountConnectVo> consumer;

    private final Consumer<Bundle> resultConsumer;
    private final BiConsumer<String, Bundle> errorConsumer;
    /**
     * Counted down at the end of every handleResult call, so a waiting caller is released on
     * success, on a service error, on disconnection and on failed setup.
     */
    private final CountDownLatch countDownLatch;
    /**
     * Starts as a no-op and becomes an UnregisterTask only when requestService runs, so
     * unregistering before registration does nothing.
     */
    private ScspAccountService.ThrowableVoidFunction unregisterCallback;

    static {
        // Every failure detected locally reports this code under error_code.
        DEFAULT_RESULT.putString(ERROR_CODE, "SCSP_9999");
    }

    public ScspAccountService(
            ThrowableConsumer<ScspAccountConnectVo> consumer,
            Consumer<Bundle> resultConsumer,
            BiConsumer<String, Bundle> errorConsumer,
            CountDownLatch latch) {
        this.unregisterCallback = () -> { };
        // Attaches this stub under the callback descriptor, so a same-process queryLocalInterface
        // with that name returns this object.
        this.attachInterface(this, "com.msc.sa.aidl.ISACallback");
        this.consumer = consumer;
        this.resultConsumer = resultConsumer;
        this.errorConsumer = errorConsumer;
        this.countDownLatch = latch;
    }

    /**
     * First unregisters any callback already registered. Then it replaces the consumer, so a
     * connection that completes afterwards sends no request and only unregisters. FaultBarrier.run
     * keeps a RemoteException from leaving cancel.
     */
    public void cancel() {
        logger.i("cancel");

        FaultBarrier.run((FaultBarrier.ThrowableRunnable) () -> this.unregisterCallback.apply());

        this.consumer = v -> {
            logger.i("Request canceled.");
            FaultBarrier.run((FaultBarrier.ThrowableRunnable) () -> this.unregisterCallback.apply());
        };
    }

    @Override
    public void onReceiveAccessToken(int reqId, boolean result, Bundle bundle) {
        logger.i("onReceiveAccessToken: " + result);
        handleResult(result, bundle);
    }

    @Override
    public void onReceiveAuthCode(int reqId, boolean result, Bundle bundle) {
        logger.i("onReceiveAuthCode");
        handleResult(result, bundle);
    }

    @Override
    public void onReceiveChecklistValidation(int reqId, boolean result, Bundle bundle) {
        handleResult(result, bundle);
    }

    @Override
    public void onReceiveClearConsentData(int reqId, boolean result, Bundle bundle) {
        handleResult(result, bundle);
    }

    @Override
    public void onReceiveDisclaimerAgreement(int reqId, boolean result, Bundle bundle) {
        handleResult(result, bundle);
    }

    @Override
    public void onReceivePasswordConfirmation(int reqId, boolean result, Bundle bundle) {
        handleResult(result, bundle);
    }

    @Override
    public void onReceiveRLControlFMM(int reqId, boolean result, Bundle bundle) {
        handleResult(result, bundle);
    }

    @Override
    public void onReceiveRequiredConsent(int reqId, boolean result, Bundle bundle) {
        handleResult(result, bundle);
    }

    @Override
    public void onReceiveRubinRequest(int reqId, boolean result, Bundle bundle) {
        handleResult(result, bundle);
    }

    @Override
    public void onReceiveSCloudAccessToken(int reqId, boolean result, Bundle bundle) {
        handleResult(result, bundle);
    }

    /**
     * Common completion path for every callback and failure. The mapped flag chooses the result
     * consumer or the error consumer. On the error path error_code is read with an empty-string
     * default, so DEFAULT_RESULT yields its fixed code and a service bundle without that key
     * yields "". Afterwards the latch is released and the callback unregistered, each wrapped in
     * its own FaultBarrier.run.
     */
    private void handleResult(boolean _result, Bundle bundle) {
        boolean bool = result.apply(_result);
        if (bool) {
            resultConsumer.accept(bundle);
        } else {
            String errorCode = resultBundle.apply(bundle).getString(ERROR_CODE, "");
            logger.i("errorCode: " + errorCode);
            errorConsumer.accept(errorCode, bundle);
        }
        // The latch is released before unregistering, so a waiting caller may resume while the
        // unregister binder call is still in progress.
        FaultBarrier.run((FaultBarrier.ThrowableRunnable) this.countDownLatch::countDown);
        FaultBarrier.run((FaultBarrier.ThrowableRunnable) () -> this.unregisterCallback.apply());
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Hands the binder to the shared single-thread executor, where ConnectRunnable kind 1
        // calls handleServiceConnected.
        LazyHolder.EXECUTOR_SERVICE.execute(new ConnectRunnable(1, this, iBinder));
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // ServiceRunnable kind 1 calls scheduleDisconnect, which runs ServiceCallback kind 3 and
        // so ends in the private onServiceDisconnected.
        LazyHolder.EXECUTOR_SERVICE.execute(new ServiceRunnable(1, this));
    }

    /**
     * Runs on the executor thread. Any Throwable raised while resolving the interface, registering
     * or requesting is caught here and reported as a failure carrying DEFAULT_RESULT.
     */
    private void handleServiceConnected(IBinder service) {
        try {
            // Use the local ISAService if present, otherwise wrap the binder in a proxy.
            ISAService serviceInterface;
            if (service == null) {
                serviceInterface = null;
            } else {
                IInterface localInterface = service.queryLocalInterface("com.msc.sa.aidl.ISAService");
                if (localInterface instanceof ISAService) {
                    serviceInterface = (ISAService) localInterface;
                } else {
                    ISAServiceProxy proxy = new ISAServiceProxy();
                    proxy.remote = service;
                    serviceInterface = proxy;
                }
            }
            this.verifyService(serviceInterface);
            ISAServiceProxy serviceProxy = (ISAServiceProxy) serviceInterface;
            String appId = SContext.getInstance().getAppId();
            String packageName = ContextFactory.getApplicationContext().getPackageName();
            // Registers this object as the callback for the app id and package name. The returned
            // code is passed to the request and later used to unregister.
            String registrationCode = serviceProxy.registerCallback(appId, packageName, this);
            logger.i("ServiceConnection: onServiceConnected. " + registrationCode);
            // A null code is reported as a failure here, and the return just below stops the
            // request from being sent.
            this.verifyRegistrationCode(registrationCode);
            if (registrationCode == null) {
                return;
            }
            logger.i("ServiceConnection: onServiceConnected. request.");
            this.requestService(serviceInterface, registrationCode);
        } catch (Throwable e) {
            logger.e("onServiceConnected: failed." + e.getMessage());
            this.handleResult(false, DEFAULT_RESULT);
        }
    }

    /**
     * Reached only through scheduleDisconnect. A lost connection ends the request as a failure.
     */
    private void onServiceDisconnected() {
        logger.i("ServiceConnection: onServiceDisconnected.");
        this.handleResult(false, DEFAULT_RESULT);
    }

    private void verifyRegistrationCode(String registrationCode) {
        if (registrationCode == null) {
            logger.e("RegistrationCode is null.");
            this.handleResult(false, DEFAULT_RESULT);
        }
    }

    private void verifyService(ISAService serviceInterface) {
        if (serviceInterface == null) {
            logger.e("ISAService is null.");
            this.handleResult(false, DEFAULT_RESULT);
        }
    }

    /**
     * Builds the connection value and arms unregistering for this registration code before calling
     * the consumer. Because of that order, a consumer failure or a later result can unregister.
     */
    private void requestService(ISAService iSerivce, String registrationCode) {
        logger.i("requestService");
        ScspAccountConnectVo vo = new ScspAccountConnectVo();
        vo.service = iSerivce;
        vo.hashCode = hashCode();
        vo.registrationCode = registrationCode;
        this.unregisterCallback = new UnregisterTask(
                iSerivce,
                registrationCode
        );
        logger.i("register - unregisterCallback");
        try {
            // The consumer is either the caller's request sender or, after cancel, one that only
            // unregisters.
            this.consumer.accept(vo);
        } catch (Throwable e) {
            logger.i("Request failed. " + e.getMessage());
            this.handleResult(false, DEFAULT_RESULT);
        }
    }

    // Raw binder call (transaction 2) that unregisters the callback for the registration code.
    private static void performRegistrationCode(ISAService iSAService, String registrationCode) throws RemoteException {
        ISAServiceProxy serviceProxy = (ISAServiceProxy) iSAService;
        // Both parcels come from Parcel.obtain and are recycled in finally, even when transact
        // throws.
        Parcel parcelA = Parcel.obtain();
        Parcel parcelB = Parcel.obtain();
        try {
            parcelA.writeInterfaceToken("com.msc.sa.aidl.ISAService");
            parcelA.writeString(registrationCode);
            // Flags 0 makes this a two-way binder call, so it blocks until the service writes its
            // reply.
            serviceProxy.remote.transact(2, parcelA, parcelB, 0);
            // Rethrows any exception the service wrote into the reply. The int that follows is
            // read and then discarded.
            parcelB.readException();
            parcelB.readInt();
        } finally {
            parcelB.recycle();
            parcelA.recycle();
        }
    }

    private static void doNothing() {
    }

    // Static entry points used by the task classes of this package.
    public static void invokeUnregisterInternal(ScspAccountService service) throws RemoteException {
        // invokeUnregisterInternal, unregisterAfterCancel and unregisterAfterResult each call
        // whichever unregister callback is current at the time of the call.
        service.unregisterCallback.apply();
    }

    public static void sendRegistrationCode(ISAService iSAService, String registrationCode) throws RemoteException {
        performRegistrationCode(iSAService, registrationCode);
    }

    public static void handleServiceConnected(ScspAccountService service, IBinder binder) {
        service.handleServiceConnected(binder);
    }

    public static void unregisterAfterCancel(ScspAccountService service) throws RemoteException {
        service.unregisterCallback.apply();
    }

    public static Bundle identityBundle(Bundle bundle) {
        return bundle;
    }

    public static void handleServiceDisconnected(ScspAccountService service) {
        service.onServiceDisconnected();
    }

    public static void handleCancelRequest(ScspAccountService service, ScspAccountConnectVo vo) {
        logger.i("Request canceled.");
        // Unregisters through ServiceCallback kind 1 under FaultBarrier.run.
        FaultBarrier.run(new ServiceCallback(service, 1));
    }

    public static void noOp() {
        doNothing();
    }

    public static Boolean identityBoolean(Boolean value) {
        return value;
    }

    public static void scheduleDisconnect(ScspAccountService service) {
        // ServiceCallback kind 3 calls handleServiceDisconnected, which reports a failure.
        FaultBarrier.run(new ServiceCallback(service, 3));
    }

    public static void unregisterAfterResult(ScspAccountService service) throws RemoteException {
        service.unregisterCallback.apply();
    }

    public interface ThrowableVoidFunction {
        void apply() throws RemoteException;
    }

    /**
     * Holder idiom: the executor is created only when EXECUTOR_SERVICE is first used.
     */
    public static class LazyHolder {
        /**
         * A single thread runs the connect and disconnect work of every instance one task at a
         * time, in the order it was posted.
         */
        private static final ExecutorService EXECUTOR_SERVICE = Executors.newSingleThreadExecutor();

        private LazyHolder() {}
    }
}
