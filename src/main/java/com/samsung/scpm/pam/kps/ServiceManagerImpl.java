/*
 * Provides challenge retrieval, run as a KmxQueryTask through KmxApiSafeCaller, and an inline
 * allow list update. The update holds KmxApiSafeCaller.LOCK, journals begin and end, times the
 * call and routes any failure to KmxExceptionHandler.
 */
package com.samsung.scpm.pam.kps;

import com.samsung.scsp.pam.kps.contract.ServiceManager;

import keyapi.KeyManagementApi;
import kmx.KeyStoreCore;

public final class ServiceManagerImpl implements ServiceManager {
    public final KmxApiSafeCaller executor;
    public final KeyStoreCore keyStore;

    public ServiceManagerImpl(KmxApiSafeCaller kmxExecutor) {
        this.executor = kmxExecutor;
        this.keyStore = KmxApiSafeCaller.getKmx();
    }

    @Override
    public final byte[] getChallenge() {
        return (byte[])executor.callKmx(new KmxQueryTask(keyStore, 1), "getChallenge");
    }

    @Override
    public final void updateAllowList(String name, String packageName) {
        synchronized (KmxApiSafeCaller.LOCK) {
            try {
                long startTime = System.currentTimeMillis();
                executor.journal.begin("KMX", "updateAllowList");
                KeyStoreCore.checkInitialized();
                KeyManagementApi binder = keyStore.kmxBinder;
                // With no binder the update is skipped, yet the journal still records an end and
                // the timing log still runs.
                if (binder != null) {
                    binder.updateAllowList(name, packageName);
                }
                executor.journal.end("KMX", "updateAllowList");
                // Logs elapsed wall time: a call starting at 1000 ms and ending at 1042 ms logs
                // call: updateAllowList - 42 ms.
                executor.logger.i(String.format("call: %s - %d ms", "updateAllowList",
                        Long.valueOf(System.currentTimeMillis() - startTime)));
            } catch (Throwable e) {
                KmxExceptionHandler.handleKmxError(executor.journal, "updateAllowList", e);
                // handleKmxError always throws
                throw null;
            }
        }
    }
}
