/*
 * Does one of two jobs, chosen by the constructor. As a supplier it removes a device key (mode 0)
 * or a fabric key (any other mode) through the key store's kmxBinder. As a runnable, built with
 * the KmxException constructor, it sends that exception's error code for the action to a newly
 * created KPS. The type of target must match the job: DeviceKeyManagerImpl for mode 0,
 * FabricKeyManagerImpl for other supplier modes, and KmxException for run.
 */
package com.samsung.scpm.pam.kps;

import com.samsung.android.kmxservice.sdk.e2ee.KmxException;
import com.samsung.scsp.common.JournalItem;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.pam.kps.ScspKps;

import keyapi.KeyManagementApi;
import kmx.KeyStoreCore;
import provider.KpsHolder;

public final class KeyRemovalTask implements FaultBarrier.ThrowableSupplier, FaultBarrier.ThrowableRunnable {
    public final int mode;
    public final Object target;
    public final String actionName;

    public KeyRemovalTask(Object target, int mode, String actionName) {
        this.mode = mode;
        this.target = target;
        this.actionName = actionName;
    }

    public KeyRemovalTask(String actionName, KmxException target) {
        this.mode = 2;
        this.actionName = actionName;
        this.target = target;
    }

    @Override
    public Object get() {
        return switch (mode) {
            case 0 -> {
                KeyStoreCore keyStore = ((DeviceKeyManagerImpl)target).keyStore;
                KeyStoreCore.checkInitialized();
                KeyManagementApi binder = keyStore.kmxBinder;
                // With no binder nothing is removed and the result is false rather than an
                // exception.
                yield binder == null ? false : binder.removeDeviceKey(actionName);
            }
            default -> {
                KeyStoreCore keyStore = ((FabricKeyManagerImpl)target).kmx;
                KeyStoreCore.checkInitialized();
                KeyManagementApi binder = keyStore.kmxBinder;
                yield binder == null ? false : binder.removeFabricKey(actionName);
            }
        };
    }

    @Override
    public void run() {
        ScspKps kps = KpsHolder.createKps();
        int errorCode = ((KmxException)target).getErrorCode();
        kps.sendError(JournalItem.error("KMX", actionName, errorCode));
    }
}
