/*
 * Handles verify requests by looking up the argument in a static map that holds only UTIL, served
 * by SignatureVerifyExecutor; any other argument gets 80400000. Because this class is not a
 * DecryptExecutor, every call takes CertificateCallFunction's locked path.
 */
package com.samsung.scpm.pdm.certificate;

import android.os.Bundle;

import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Result;

import java.util.HashMap;
import java.util.function.BiFunction;

public final class VerifyExecutorImpl extends CertificateCallFunction {
    public static final HashMap<CertificateContract$Argument, BiFunction> executors = new HashMap<>();

    static {
        executors.put(CertificateContract$Argument.UTIL, new SignatureVerifyExecutor());
    }

    @Override
    public final Bundle execute(CertificateContext certificateContext, CertificateContract$Argument argument, Bundle bundle) {
        Logger.get("VerifyExecutorImpl").i("execute [Argument] : " + argument.name);
        BiFunction biFunction = executors.get(argument);
        if (biFunction != null) {
            return (Bundle) biFunction.apply(certificateContext, bundle);
        }
        return new Result(80400000, "Not found. VerifyExecutorImpl {" + argument + "} is not found.").bundle();
    }
}
