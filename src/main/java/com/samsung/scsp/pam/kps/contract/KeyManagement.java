package com.samsung.scsp.pam.kps.contract;

/**
 * The KeyManagement provides managers for managing a key on the endpoint.
 * Managers include a ServiceManager, a DeviceKeyManager, an EscrowDataManager, a DigitalLegacyEscrowDataManager, a FabricKeyManager, and a ServiceKeyManager.
 *
 */
public interface KeyManagement {
    /**
     * The key managers exposed to callers on this endpoint.
     */
    ServiceManager getServiceManager();
    DeviceKeyManager getDeviceKeyManager();
    EscrowDataManager getEscrowDataManager();
    /**
     * Digital legacy escrow data is served through the same EscrowDataManager contract as regular
     * escrow data.
     */
    EscrowDataManager getDigitalLegacyEscrowDataManager();
    FabricKeyManager getFabricKeyManager();
    ServiceKeyManager getServiceKeyManager();
}
