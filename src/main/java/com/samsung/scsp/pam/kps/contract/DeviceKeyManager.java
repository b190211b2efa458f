package com.samsung.scsp.pam.kps.contract;

import com.samsung.scsp.pam.kps.vo.DeviceKey;

/**
 * A DeviceKeyManager manages the device key of the endpoint.
 */
public interface DeviceKeyManager {

    /**
     * Get endpoint's device key.
     *
     * @return an endpoint's device key
     */
    DeviceKey get();

    /**
     * Remove the endpoint's device key.
     *
     * @param id the deviceKeyId to remove
     * @return true if succeeded in removing the device key
     */
    boolean remove(String id);
}
