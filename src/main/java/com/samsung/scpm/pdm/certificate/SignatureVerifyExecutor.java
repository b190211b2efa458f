/*
 * Checks a signature request before running it: the bundle must carry non-empty signature bytes
 * and a non-empty certificate string, or code 80000000 is returned without further work.
 * CertificateWorkItem variant 3 then runs inside FaultBarrier, with a code 90000000 result as its
 * fallback. Any failure is reported before the result is returned as a bundle.
 */
package com.samsung.scpm.pdm.certificate;

import android.os.Bundle;

import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Result;

import java.util.Arrays;
import java.util.function.BiFunction;

import scpm.core.DiagMonWrapper;

public final class SignatureVerifyExecutor implements BiFunction {
    public final Logger logger = Logger.get("SignatureVerifyExecutor");

    @Override
    public final Object apply(Object o, Object o1) {
        CertificateContext certificateContext = (CertificateContext) o;
        Bundle bundle = (Bundle) o1;
        CertificateParser certificateParser = certificateContext.certificateEncoder;
        byte[] byteArray = bundle.getByteArray("signature");
        String string = bundle.getString("certificate");
        Logger logger = this.logger;
        if (byteArray == null || byteArray.length == 0) {
            logger.e("Signature is invalid");
            // Arrays.toString shows null as null and an empty array as [], giving for example
            // Signature {[]}.
            return new Result(80000000, "Invalid Value. Signature {" + Arrays.toString(byteArray) + "} is null or empty.").bundle();
        } else if (UtilityFactory.get().empty.test(string)) {
            logger.e("Certificate is invalid");
            return new Result(80000000, "Invalid Value. Certificate {" + string + "} is null or empty.").bundle();
        } else {
            Result result = (Result) FaultBarrier.get(new CertificateWorkItem(certificateParser, string, bundle, byteArray, 3), new Result(90000000, "Internal Agent Error. There is exception ")).obj;
            if (!result.success) {
                DiagMonWrapper.reportResult(result, "certificate");
            }
            return result.bundle();
        }
    }
}
