/*
 * For the USER argument, returns the stored user fingerprint as raw bytes in a success Bundle. An
 * empty stored value is reported to diagnostics and returns an internal-error Bundle (90000000)
 * that includes a stack trace, and any other argument returns a not-found Bundle (80400000).
 */
package com.samsung.scpm.pdm.certificate;

import android.os.Bundle;

import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Result;

import java.util.Arrays;

import scpm.core.DiagMonWrapper;

public final class GetFingerPrintExecutorImpl extends CertificateCallFunction {
    public final Logger logger4 = Logger.get("GetFingerPrintExecutorImpl");

    @Override
    public final Bundle execute(CertificateContext session, CertificateContract$Argument argument, Bundle bundle) {
        this.logger4.i("execute");
        if (CertificateContract$Argument.USER == argument) {
            this.logger4.i("User");
            String str2 = (String) session.preferences.userFingerprint.get();
            if (!UtilityFactory.get().empty.test(str2)) {
                Bundle bundle2 = new Result().bundle();
                // Decode the hex string into bytes
                byte[] bArr = new byte[str2.length() / 2];
                // Each pair of hex digits becomes one byte, for example "0aFF" gives {0x0A, 0xFF}.
                // This assumes an even length made up of valid hex characters.
                for (int i = 0; i < str2.length(); i += 2) {
                    bArr[i / 2] = (byte) ((Character.digit(str2.charAt(i), 16) << 4) + Character.digit(str2.charAt(i + 1), 16));
                }
                bundle2.putByteArray("bytes", bArr);
                return bundle2;
            }
            this.logger4.e("Failed to get user fingerprint");
            DiagMonWrapper.reportError("FAIL_TO_GET_VALUE", "certificate", new Exception("fingerprint is invalid"));
            StringBuilder sb = new StringBuilder("Internal Agent Error. Fingerprint is invalid. ");
            // The stack trace of this call site is added to the error message so the source of the
            // invalid fingerprint shows up in the result.
            StackTraceElement[] stackTrace = new Throwable().getStackTrace();
            sb.append(Arrays.toString(stackTrace));
            return new Result(90000000, sb.toString()).bundle();
        }
        StringBuilder sb2 = new StringBuilder("Not found. GetFingerPrintExecutorImpl {");
        sb2.append(argument);
        sb2.append("} is not found.");
        return new Result(80400000, sb2.toString()).bundle();
    }
}
