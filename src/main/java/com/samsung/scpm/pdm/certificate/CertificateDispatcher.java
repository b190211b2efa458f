/*
 * Lets CertificateApiManager expose its operations as Functions that take a request bundle, each
 * CertificateDispatcher bound to the manager and a fixed mode.
 */
package com.samsung.scpm.pdm.certificate;

import android.os.Bundle;

import java.util.function.Function;

public final class CertificateDispatcher implements Function {
    public final int mode;
    public final CertificateApiManager owner;

    public CertificateDispatcher(CertificateApiManager certificateApiManager, int i) {
        this.mode = i;
        this.owner = certificateApiManager;
    }

    @Override
    public final Object apply(Object o) {
        Bundle bundle = (Bundle) o;
        // Mode 0 reuses the manager's one GenerateCertificateApiExecutorImpl; mode 1 creates a new
        // RetrieveCertificateExecutorImpl per call, and any other value creates a new
        // DevicePatchFunction per call.
        switch (this.mode) {
            case 0:
                CertificateApiManager certificateApiManager = this.owner;
                return certificateApiManager.runCertificateOperation(bundle, certificateApiManager.fallbackHandler);
            case 1:
                CertificateApiManager certificateApiManager2 = this.owner;
                return certificateApiManager2.runCertificateOperation(bundle, new RetrieveCertificateExecutorImpl());
            default:
                return this.owner.runCertificateOperation(bundle, new DevicePatchFunction());
        }
    }
}
