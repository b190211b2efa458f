/*
 * Handles an encrypt call by picking the CryptoExecutor registered for the argument in
 * CryptoExecutorMap. It runs that executor with the context and the session store's primary state,
 * passes the response to reportFailure, and returns it.
 */
package com.samsung.scpm.pdm.certificate;

import android.os.Bundle;


import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Result;

public final class EncryptExecutorImpl extends CertificateCallFunction {

    @Override
    public final boolean supportsCache() {
        return true;
    }

    @Override
    public final Bundle execute(CertificateContext context, CertificateContract$Argument argument, Bundle return_data) {
        Logger.get("EncryptExecutorImpl").i("execute [Argument] "+ argument);
        CryptoExecutor cryptoExecutor = (CryptoExecutor) CryptoExecutorMap.executors.get(argument);
        if (cryptoExecutor != null) {
            cryptoExecutor.logger.d(() -> "encrypt");
            Bundle response = cryptoExecutor.execute(context, return_data, context.sessionStore.primaryState);
            reportFailure(response);
            return response;
        }
        // An unregistered argument gives a not-found Result bundle and skips reportFailure.
        return new Result(80400000, "Not found. CryptoExecutor {" + argument + "} is not found.").bundle();
    }
}
