/*
 * Groups the six key-management components behind the KeyManagement contract, building each one
 * once in the constructor and handing them out from plain getters. All six share the single
 * KmxApiSafeCaller in KeyManagementHolder, so their key-store calls are serialized on its lock.
 * getEscrowDataManager returns the RecoveryDataManager, while digital-legacy data has its own
 * manager. Each of those two keeps its own cached copy of what it last read.
 */
package com.samsung.scpm.pam.kps;

import com.samsung.scsp.pam.kps.contract.DeviceKeyManager;
import com.samsung.scsp.pam.kps.contract.EscrowDataManager;
import com.samsung.scsp.pam.kps.contract.FabricKeyManager;
import com.samsung.scsp.pam.kps.contract.KeyManagement;
import com.samsung.scsp.pam.kps.contract.ServiceKeyManager;
import com.samsung.scsp.pam.kps.contract.ServiceManager;

public final class KeyManagementImpl implements KeyManagement {
    public final ServiceManagerImpl serviceManager;
    public final DeviceKeyManagerImpl deviceKeyManager;
    public final ServiceKeyManagerImpl serviceKeyManager;
    public final FabricKeyManagerImpl fabricKeyManager;
    public final RecoveryDataManager escrowDataManager;
    public final DigitalLegacyEscrowDataManager digitalLegacyEscrowDataManager;

    public KeyManagementImpl() {
        // Taken from KeyManagementHolder, whose static initializer sets this field before it
        // builds this object, so the value is not null here.
        KmxApiSafeCaller kmxApiSafeCaller = KeyManagementHolder.safeCaller;
        this.serviceManager = new ServiceManagerImpl(kmxApiSafeCaller);
        this.deviceKeyManager = new DeviceKeyManagerImpl(kmxApiSafeCaller);
        this.serviceKeyManager = new ServiceKeyManagerImpl(kmxApiSafeCaller);
        this.fabricKeyManager = new FabricKeyManagerImpl(kmxApiSafeCaller);
        // The fabric, recovery and digital-legacy managers each look up the KeyStoreCore through
        // KmxApiSafeCaller.getKmx in their own constructors.
        this.escrowDataManager = new RecoveryDataManager(kmxApiSafeCaller);
        this.digitalLegacyEscrowDataManager = new DigitalLegacyEscrowDataManager(kmxApiSafeCaller);
    }

    @Override // com.samsung.scsp.pam.kps.contract.KeyManagement
    public final DeviceKeyManager getDeviceKeyManager() {
        return this.deviceKeyManager;
    }

    @Override // com.samsung.scsp.pam.kps.contract.KeyManagement
    public final EscrowDataManager getDigitalLegacyEscrowDataManager() {
        return this.digitalLegacyEscrowDataManager;
    }

    @Override // com.samsung.scsp.pam.kps.contract.KeyManagement
    public final EscrowDataManager getEscrowDataManager() {
        return this.escrowDataManager;
    }

    @Override // com.samsung.scsp.pam.kps.contract.KeyManagement
    public final FabricKeyManager getFabricKeyManager() {
        return this.fabricKeyManager;
    }

    @Override // com.samsung.scsp.pam.kps.contract.KeyManagement
    public final ServiceKeyManager getServiceKeyManager() {
        return this.serviceKeyManager;
    }

    @Override // com.samsung.scsp.pam.kps.contract.KeyManagement
    public final ServiceManager getServiceManager() {
        return this.serviceManager;
    }
}
