/*
 * Runs certificate retrieval by passing the request Bundle and ScspCertificate to DispatchTask2
 * with 8 through FaultBarrier.run, and returns that call's result.
 */
package com.samsung.scpm.pdm.certificate;

import android.os.Bundle;

import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.pdm.certificate.ScspCertificate;

import agent.request.DispatchTask2;

public final class RetrieveCertificateExecutorImpl extends CertificateOperation {
    public final Logger logger = Logger.get("RetrieveCertificateExecutorImpl");

    @Override
    public final Object apply(Object obj, Object obj2) {
        ScspCertificate scspCertificate = (ScspCertificate) obj;
        Bundle bundle = (Bundle) obj2;
        DispatchTask2 dispatchTask2 = new DispatchTask2(this, bundle, 8, scspCertificate);
        return FaultBarrier.run(dispatchTask2);
    }
}
