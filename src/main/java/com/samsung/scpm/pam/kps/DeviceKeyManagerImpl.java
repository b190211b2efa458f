/*
 * Exposes device key lookup and removal by wrapping each request in a task object run through the
 * shared KmxApiSafeCaller under an API name. The key store is fetched once here and read back
 * later by those tasks.
 */
package com.samsung.scpm.pam.kps;

import com.samsung.scsp.error.Logger;
import com.samsung.scsp.pam.kps.contract.DeviceKeyManager;
import com.samsung.scsp.pam.kps.vo.DeviceKey;

import kmx.KeyStoreCore;

public final class DeviceKeyManagerImpl implements DeviceKeyManager {
    public final Logger logger = Logger.get("DeviceKeyManagerImpl");
    public final KmxApiSafeCaller executor;
    public final KeyStoreCore keyStore;

    public DeviceKeyManagerImpl(KmxApiSafeCaller kmxExecutor) {
        this.executor = kmxExecutor;
        this.keyStore = KmxApiSafeCaller.getKmx();
    }

    @Override
    public final DeviceKey get() {
        return (DeviceKey)executor.callKmx(new KpsTask(1, this), "getDeviceKey");
    }

    @Override
    public final boolean remove(String actionName) {
        // In mode 0, KeyRemovalTask reads this object's keyStore and removes the device key for
        // actionName.
        return (boolean)executor.callKmx(new KeyRemovalTask(this, 0, actionName), "removeDeviceKey");
    }
}
