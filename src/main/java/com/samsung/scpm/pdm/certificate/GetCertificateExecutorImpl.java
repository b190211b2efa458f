/*
 * Handles a get-certificate call by running a CertificatePemSupplier over the session's key store
 * and certificate encoder through FaultBarrier.get. It passes an internal-error Bundle with code
 * 90000000 as the default and returns the Bundle held in the response.
 */
package com.samsung.scpm.pdm.certificate;

import android.os.Bundle;

import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Result;

import keystore.KeyStoreManager;

public final class GetCertificateExecutorImpl extends CertificateCallFunction {
    public final Logger logger2 = Logger.get("GetCertificateExecutorImpl");

    @Override
    public final Bundle execute(CertificateContext session, CertificateContract$Argument argument, Bundle bundle) {
        this.logger2.i("execute");
        KeyStoreManager keyStoreManager = session.keyStore;
        CertificatePemSupplier certificatePemSupplier = new CertificatePemSupplier(this, argument, keyStoreManager, bundle, session, session.certificateEncoder);
        Result result = new Result(90000000, "Internal Agent Error. Unknown error.");
        return (Bundle) FaultBarrier.get(certificatePemSupplier, result.bundle()).obj;
    }
}
