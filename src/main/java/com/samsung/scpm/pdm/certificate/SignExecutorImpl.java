/*
 * Signs the caller's bytes with the certificate parser's private key through CertificateTask.get
 * under FaultBarrier and returns the Response as a Bundle. A successful non-empty signature is
 * added under the key signature, and null or empty input returns an invalid-value Bundle
 * (80000000).
 */
package com.samsung.scpm.pdm.certificate;

import java.util.function.Supplier;

import android.os.Bundle;

import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Response;
import com.samsung.scsp.error.Result;

import java.util.Arrays;

import scpm.core.DiagMonWrapper;

public final class SignExecutorImpl extends CertificateCallFunction {
    public final Logger logger6 = Logger.get("SignExecutorImpl");

    @Override
    public final Bundle execute(CertificateContext session, CertificateContract$Argument argument, Bundle bundle) {
        Supplier<String> valueSupplier = () -> "execute";
        this.logger6.d(valueSupplier);
        CertificateParser certificateParser = session.certificateEncoder;
        byte[] byteArray = bundle.getByteArray("bytes");
        if (byteArray != null && byteArray.length != 0) {
            // Kind 3 matters only to run, because get ignores kind and signs the payload.
            CertificateTask certificateTask = new CertificateTask(3, certificateParser, byteArray);
            Response response = FaultBarrier.get(certificateTask, null);
            // Only failures are reported to diagnostics, and the Response bundle is returned
            // either way.
            if (!response.success) {
                DiagMonWrapper.reportResult(response, "certificate");
            }
            Bundle bundle2 = response.bundle();
            // An empty signature is left out, so the caller sees success without a signature
            // entry.
            if (response.success && ((byte[]) response.obj).length > 0) {
                bundle2.putByteArray("signature", (byte[]) response.obj);
            }
            return bundle2;
        }
        this.logger6.e("Bytes is invalid");
        StringBuilder sb = new StringBuilder("Invalid Value. Bytes {");
        sb.append(Arrays.toString(byteArray));
        sb.append("} is null or empty.");
        return new Result(80000000, sb.toString()).bundle();
    }
}
