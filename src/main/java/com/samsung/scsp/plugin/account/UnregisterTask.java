/*
 * Holds two untyped values whose meaning depends on the method called. apply treats them as a
 * service and a registration code and unregisters through a binder transaction. get treats them as
 * a manager and a string and decrypts. run treats them as a manager and account data and stores
 * that data encrypted.
 */
package com.samsung.scsp.plugin.account;

import android.os.RemoteException;

import com.msc.sa.aidl.ISAService;
import com.samsung.scsp.error.FaultBarrier;

public final class UnregisterTask implements FaultBarrier.ThrowableSupplier, FaultBarrier.ThrowableRunnable, ScspAccountService.ThrowableVoidFunction {
    public final Object first;
    public final Object second;
    public UnregisterTask(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
    @Override
    public void apply() throws RemoteException {
        // ScspAccountService installs this as its unregister callback, so apply is reached from
        // handleResult, from cancel and from the ServiceCallback hooks.
        ScspAccountService.sendRegistrationCode((ISAService) first, (String) second);
    }

    @Override
    public Object get() {
        return AccountDataManager.decryptBytes((AccountDataManager) first, (String) second);
    }

    @Override
    public void run() {
        AccountDataManager.storeEncryptedData((AccountDataManager) first, (ScspAccountData) second);
    }
}
