/*
 * Validates a cipher request bundle and hands it to a CryptoOperation. The IV and bytes entries
 * must be non-empty and the algorithm must not resolve to NONE, checked in that order, so only the
 * first problem is reported, with code 80000000.
 */
package com.samsung.scpm.pdm.certificate;

import android.os.Bundle;

import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Response;
import com.samsung.scsp.error.Result;

import java.util.Arrays;

public abstract class CryptoExecutor {
    public final Logger logger = Logger.get("CryptoExecutor");
    public final Bundle execute(CertificateContext certificateContext, Bundle bundle, CryptoOperation cryptoOperation) {
        byte[] byteArray = bundle.getByteArray("iv");
        byte[] byteArray2 = bundle.getByteArray("bytes");
        CertificateContract$CipherAlgorithm from = CertificateContract$CipherAlgorithm.from(bundle.getString("algorithm"));
        if (byteArray == null || byteArray.length == 0) {
            this.logger.e("IV is invalid");
            return new Result(80000000, "Invalid Value. IV {" + Arrays.toString(byteArray) + "} is null or empty.").bundle();
        } else if (byteArray2 == null || byteArray2.length == 0) {
            this.logger.e("Encrypted text is invalid");
            return new Result(80000000, "Invalid Value. text {" + Arrays.toString(byteArray2) + "} is null or empty.").bundle();
        } else if (from == CertificateContract$CipherAlgorithm.NONE) {
            this.logger.e("Cipher algorithm is invalid");
            return new Result(80000000, "Invalid Value. Cipher algorithm {" + from + "} is invalid.").bundle();
        } else {
            // The key is not loaded here: a kind-0 CertificateWorkItem holding this executor, the
            // context and the algorithm is passed as the key source, so the lookup happens inside
            // the operation.
            Response perform = cryptoOperation.perform(new CertificateWorkItem(this, certificateContext, from, bundle, 0), byteArray, byteArray2);
            Bundle resultBundle = perform.bundle();
            if (perform.success) {
                // Only a successful result gets the output under bytes, the same key the input
                // used.
                resultBundle.putByteArray("bytes", (byte[]) perform.obj);
            }
            return resultBundle;
        }
    }
}
