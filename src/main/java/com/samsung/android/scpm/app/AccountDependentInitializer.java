/*
 * Application-start consumer that registers push-message handlers with the shared
 * PushConsumerManager and then starts one further app-init task. accept creates four
 * PushConsumerRunnable objects with indices 0 to 3. Each calls back into one static register
 * method here, inside its own FaultBarrier.run, and AppInitTask(0, application) runs after them.
 * Each register method maps message-type strings to executor instances on the manager it is given.
 */
package com.samsung.android.scpm.app;

import android.app.Application;

import com.samsung.android.scpm.dls.push.DigitalLegacyPushExecutorImpl;
import com.samsung.android.scpm.dls.push.E2eeInitializedPushExecutorImpl;
import com.samsung.scpm.pam.kps.KpsPushExecutor;
import com.samsung.scpm.pdm.certificate.CertificatePushExecutor;
import com.samsung.scpm.pdm.e2ee.push.NewDeviceAddedPushExecutorImpl;
import com.samsung.scpm.pdm.e2ee.push.RecoveryCodeResetPushExecutorImpl;
import com.samsung.scpm.pdm.e2ee.push.StateChangedPushExecutorImpl;
import com.samsung.scsp.common.DeviceHealthCheckPushExecutorImpl;
import com.samsung.scsp.common.PushConsumerManager;
import com.samsung.scsp.error.FaultBarrier;

import java.util.function.Consumer;

import marketing.MarketingData;
import marketing.MarketingTask;

class AccountDependentInitializer implements Consumer<Application> {
    public AccountDependentInitializer() {
    }

    @Override
    public void accept(Application application) {
        PushConsumerManager manager = PushConsumerManager.getInstance();
        // Index mapping in PushConsumerRunnable: 0 registers the CA handler, 1 the E2EE key
        // handlers, 2 the device-health handlers and 3 the digital legacy handlers.
        FaultBarrier.run(new PushConsumerRunnable(manager, 0));
        FaultBarrier.run(new PushConsumerRunnable(manager, 1));
        FaultBarrier.run(new PushConsumerRunnable(manager, 2));
        FaultBarrier.run(new PushConsumerRunnable(manager, 3));
        FaultBarrier.run(new AppInitTask(0, application));
    }

    public static void registerE2eeKeyPushers(PushConsumerManager manager) {
        // One executor instance serves all three kps key topics, so any state it keeps is shared
        // across them.
        KpsPushExecutor executor = new KpsPushExecutor();
        manager.add("kps.e2eeWrappedFabricKeyRequest", executor);
        manager.add("kps.e2eeWrappedFabricKeyReady", executor);
        manager.add("kps.e2eeWrappedServiceKeyRequest", executor);
    }

    public static void registerCaPushers(PushConsumerManager manager) {
        manager.add("CA", new CertificatePushExecutor());
    }

    public static void registerDeviceHealthPushers(PushConsumerManager manager) {
        // Each of these four topics gets its own executor instance.
        manager.add("identity.deviceHealthCheck", new DeviceHealthCheckPushExecutorImpl());
        manager.add("kps.e2eeNewDeviceAdded", new NewDeviceAddedPushExecutorImpl());
        manager.add("kps.e2eeRecoveryCodeReset", new RecoveryCodeResetPushExecutorImpl());
        manager.add("kps.e2eeStateChanged", new StateChangedPushExecutorImpl());
    }

    public static void registerDigitalLegacyPushers(PushConsumerManager manager) {
        manager.add("dls.inheritanceClaimRequested", new DigitalLegacyPushExecutorImpl());
        manager.add("kps.e2eeInitialized", new E2eeInitializedPushExecutorImpl());
    }

    public static void startAccountServices(Application application) {
        // Runs MarketingTask with index 0 on the MarketingData singleton; accept does not call
        // this method.
        MarketingData instance = MarketingData.INSTANCE;
        FaultBarrier.run(new MarketingTask(instance, application, 0));
    }
}
