/*
 * Routes a decrypt call to the CryptoExecutor registered for the argument, passing the session
 * store's secondaryState as the operation, and reports the returned bundle through
 * CertificateCallFunction.reportFailure before returning it.
 */
package com.samsung.scpm.pdm.certificate;

import java.util.function.Supplier;

import android.os.Bundle;


import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Result;

public final class DecryptExecutor extends CertificateCallFunction {
    @Override
    public final Bundle execute(CertificateContext certificateContext, CertificateContract$Argument certificateContract$Argument, Bundle bundle) {
        Logger.get("DecryptExecutorImpl").i("execute [Argument] " + certificateContract$Argument);
        CryptoExecutor cryptoExecutor = (CryptoExecutor) CryptoExecutorMap.executors.get(certificateContract$Argument);
        if (cryptoExecutor != null) {
            Supplier<String> supplier = () -> "decrypt";
            cryptoExecutor.logger.d(supplier);
            Bundle execute = cryptoExecutor.execute(certificateContext, bundle, certificateContext.sessionStore.secondaryState);
            CertificateCallFunction.reportFailure(execute);
            return execute;
        }
        // An argument with no registered executor, including null, gets a not-found bundle with
        // code 80400000 and is not reported.
        return new Result(80400000, "Not found. CryptoExecutor {" + certificateContract$Argument + "} is not found.").bundle();
    }
}
