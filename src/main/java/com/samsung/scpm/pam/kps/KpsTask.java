/*
 * Serves several unrelated jobs selected by mode and run through KmxApiSafeCaller or FaultBarrier.
 * As a supplier, mode 0 turns a ServiceStateEvent payload into a String, mode 1 reads the device
 * key bundle, mode 2 reads digital-legacy recovery data with the current fabric key id, and mode 3
 * reads plain recovery data. Any other mode returns the fabric key id, but only if the key store
 * still reports it valid. As a runnable it handles a push message while holding a wake lock.
 * Because arg's type depends on the mode, a mismatched pair fails with ClassCastException.
 */
package com.samsung.scpm.pam.kps;

import com.samsung.scsp.common.PushHandler;
import com.samsung.scsp.common.PushVo;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.pam.kps.ScspKps;
import com.samsung.scsp.pam.kps.push.KpsPushHandlerFactory;
import com.samsung.scsp.pam.kps.vo.DeviceKey;
import com.samsung.scsp.pam.kps.vo.EscrowData;

import java.security.cert.X509Certificate;

import devicekey.DeviceKeyBundle;
import escrow.DataPair;
import kmx.KeyStoreCore;
import keyapi.KeyManagementApi;
import provider.KpsHolder;
import scpm.core.WakeLockHolder;
import scpm.core.WakeLockManager;
import scpm.core.WakeLockTask;

public final class KpsTask implements FaultBarrier.ThrowableSupplier, FaultBarrier.ThrowableRunnable {
    /**
     * Supplier modes expect these arg types: 0 ServiceStateEvent, 1 DeviceKeyManagerImpl, 2
     * DigitalLegacyEscrowDataManager, 3 RecoveryDataManager, and others FabricKeyManagerImpl. run
     * ignores mode and expects a PushVo.
     */
    public final int mode;
    public final Object arg;

    public KpsTask(int i5, Object obj) {
        this.mode = i5;
        this.arg = obj;
    }

    @Override // com.samsung.scsp.error.FaultBarrier.ThrowableSupplier
    public final Object get() {
        switch (this.mode) {
            case 0:
                // Calls toString on the payload, so a null payload throws NullPointerException.
                return ((ServiceStateEvent) this.arg).payload.toString();
            case 1: {
                DeviceKeyManagerImpl deviceKeyManagerImpl = (DeviceKeyManagerImpl) this.arg;
                KeyStoreCore keyStoreCore = deviceKeyManagerImpl.keyStore;
                keyStoreCore.getClass();
                KeyStoreCore.ensureLoaded();
                KeyManagementApi keyManagementApi = keyStoreCore.api;
                DeviceKeyBundle deviceKeyBundle;
                if (keyManagementApi == null) {
                    deviceKeyBundle = null;
                } else {
                    deviceKeyBundle = keyManagementApi.getDeviceKey();
                }
                StringBuilder sb = new StringBuilder("PQC is supported : ");
                byte[] pqcPrimaryKey = (byte[]) deviceKeyBundle.pqcPrimaryKey;
                Logger logger = deviceKeyManagerImpl.logger;
                boolean pqcSupported;
                // PQC counts as supported only if both pqc keys are present. Only then are the two
                // encapsulation keys described at debug level, with indexes 0 and 1.
                if (pqcPrimaryKey != null && (byte[]) deviceKeyBundle.pqcSecondaryKey != null) {
                    logger.d(new EncapKeyDescriber(deviceKeyBundle, 0));
                    logger.d(new EncapKeyDescriber(deviceKeyBundle, 1));
                    pqcSupported = true;
                } else {
                    pqcSupported = false;
                }
                logger.i(sb.append(pqcSupported).toString());
                byte[] pqcKey = (byte[]) deviceKeyBundle.pqcPrimaryKey;
                byte[] pqcSecondaryKey = (byte[]) deviceKeyBundle.pqcSecondaryKey;
                byte[] primaryKey = (byte[]) deviceKeyBundle.primaryKey;
                byte[] secondaryKey = (byte[]) deviceKeyBundle.secondaryKey;
                X509Certificate[] certificates = (X509Certificate[]) deviceKeyBundle.certificates;
                // Argument order is primary key, secondary key, certificates, then the two pqc
                // keys; pqc entries stay null when the bundle has none.
                return new DeviceKey(primaryKey, secondaryKey, certificates, pqcKey, pqcSecondaryKey);
            }
            case 2: {
                KeyStoreCore keyStoreCore = ((DigitalLegacyEscrowDataManager) this.arg).kmx;
                keyStoreCore.getClass();
                KeyStoreCore.ensureLoaded();
                KeyManagementApi keyManagementApi = keyStoreCore.api;
                DataPair recoveryData;
                if (keyManagementApi == null) {
                    recoveryData = null;
                } else {
                    recoveryData = keyManagementApi.getRecoveryData();
                }
                // The fabric key id comes from a second API call after the recovery data is read,
                // and is paired with that data in one record.
                KeyStoreCore.ensureLoaded();
                String fabricKeyId = keyManagementApi != null ? keyManagementApi.getFabricKeyId() : null;
                String code = (String) recoveryData.first;
                byte[] data = (byte[]) recoveryData.second;
                return new EscrowData(code, data, fabricKeyId);
            }
            case 3: {
                KeyStoreCore keyStoreCore = ((RecoveryDataManager) this.arg).kmx;
                keyStoreCore.getClass();
                KeyStoreCore.ensureLoaded();
                KeyManagementApi keyManagementApi = keyStoreCore.api;
                DataPair recoveryData;
                if (keyManagementApi == null) {
                    recoveryData = null;
                } else {
                    recoveryData = keyManagementApi.getRecoveryData();
                }
                String code = (String) recoveryData.first;
                byte[] data = (byte[]) recoveryData.second;
                // Unlike mode 2, this record carries no fabric key id.
                return new EscrowData(code, data, null);
            }
            default: {
                FabricKeyManagerImpl fabricKeyManagerImpl = (FabricKeyManagerImpl) this.arg;
                KeyStoreCore keyStoreCore = fabricKeyManagerImpl.kmx;
                keyStoreCore.getClass();
                KeyStoreCore.ensureLoaded();
                KeyManagementApi keyManagementApi = keyStoreCore.api;
                String fabricKeyId = keyManagementApi == null ? null : keyManagementApi.getFabricKeyId();
                // A stored id is returned only if isServiceKeyValid accepts it; a null id skips
                // the check.
                if (fabricKeyId != null) {
                    KeyStoreCore.ensureLoaded();
                    if (keyManagementApi == null ? false : keyManagementApi.isServiceKeyValid(fabricKeyId)) {
                        return fabricKeyId;
                    }
                }
                // Both failures, no id and an id the key store rejects, are logged and return
                // null. Example: an id that is present but rejected logs "getId: fabricKeyId is
                // null? false, or not contains".
                Logger logger = fabricKeyManagerImpl.logger;
                StringBuilder sb = new StringBuilder("getId: fabricKeyId is null? ");
                sb.append(fabricKeyId == null);
                sb.append(", or not contains");
                logger.i(sb.toString());
                return null;
            }
        }
    }

    @Override // com.samsung.scsp.error.FaultBarrier.ThrowableRunnable
    public final void run() {
        // Wake-lock task 0 runs before the push is handled, and task 1 runs in finally, so task 1
        // runs even when handling throws.
        WakeLockManager wakeLockManager = WakeLockHolder.manager;
        wakeLockManager.getClass();
        FaultBarrier.run(new WakeLockTask(wakeLockManager, 0));
        try {
            ScspKps kps = KpsHolder.getKps();
            PushHandler<ScspKps> handler = KpsPushHandlerFactory.get();
            PushVo pushVo = (PushVo) this.arg;
            // sendPushInformation runs only after handle returns; if handle throws, the category
            // and priority are not sent.
            handler.handle(kps, pushVo);
            kps.sendPushInformation(pushVo.category, pushVo.priority);
        } finally {
            FaultBarrier.run(new WakeLockTask(wakeLockManager, 1));
        }
    }
}
