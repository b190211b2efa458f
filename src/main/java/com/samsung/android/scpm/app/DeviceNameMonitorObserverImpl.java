/*
 * Watches the global "device_name" setting and sends the device name to the certificate controller
 * when an account is present. Construction queues StartupTask(0) on the async executor, and each
 * change notification queues StartupTask(1). The static methods wrap ScpmInitTask and
 * CertificateTask runs in FaultBarrier.
 */
package com.samsung.android.scpm.app;

import android.net.Uri;
import android.provider.Settings;

import com.samsung.scpm.pdm.certificate.CertificateTask;
import com.samsung.scpm.pdm.certificate.PatchDeviceController;
import com.samsung.scpm.pdm.certificate.PatchDeviceControllerHolder;
import com.samsung.scsp.common.AuthFunctionFactory;
import com.samsung.scsp.common.SystemMonitorObserver;
import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.FaultBarrier;

class DeviceNameMonitorObserverImpl extends SystemMonitorObserver {
    public DeviceNameMonitorObserverImpl() {
        super(Settings.Global.getUriFor("device_name"), false);
        UtilityFactory.get().async.accept(new StartupTask(0));
    }

    public static void queueDeviceNameStartTask() {
        FaultBarrier.run(new ScpmInitTask(1));
    }

    @Override
    public void accept(Uri uri) {
        UtilityFactory.get().async.accept(new StartupTask(1));
    }

    public static void queueDeviceNameChangeTask() {
        FaultBarrier.run(new ScpmInitTask(0));
    }

    public static void pushDeviceNameOnStart() {
        // Without an account nothing is sent. Both push methods run the same CertificateTask(2)
        // with the shared controller and a null third argument.
        if (AuthFunctionFactory.get().hasAccount()) {
            PatchDeviceController controller = PatchDeviceControllerHolder.controller;
            FaultBarrier.run(new CertificateTask(2, controller, null));
        }
    }

    public static void pushDeviceNameOnChange() {
        if (AuthFunctionFactory.get().hasAccount()) {
            PatchDeviceController controller = PatchDeviceControllerHolder.controller;
            FaultBarrier.run(new CertificateTask(2, controller, null));
        }
    }
}
