/*
 * Runs one certificate call for CertificateCallFunction.apply inside FaultBarrier, in one of two
 * modes chosen by the constructor's argument order. Mode 0 converts the argument name and calls
 * execute directly. Mode 1 does the same under the shared context lock, after first checking the
 * user and repairing the stored data.
 */
package com.samsung.scpm.pdm.certificate;

import android.os.Bundle;

import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.FaultBarrier;

public final class CertificateCallTask implements FaultBarrier.ThrowableSupplier {
    public final int mode;
    public final CertificateCallFunction executor;
    public final CertificateContext context;
    public final String argumentName;
    public final Bundle requestBundle;

    public CertificateCallTask(CertificateCallFunction certificateCallFunction, CertificateContext certificateContext, String str, Bundle bundle) {
        this.mode = 1;
        this.executor = certificateCallFunction;
        this.context = certificateContext;
        this.argumentName = str;
        this.requestBundle = bundle;
    }

    public CertificateCallTask(CertificateCallFunction certificateCallFunction, String str, CertificateContext certificateContext, Bundle bundle) {
        this.mode = 0;
        this.executor = certificateCallFunction;
        this.argumentName = str;
        this.context = certificateContext;
        this.requestBundle = bundle;
    }

    @Override
    public final Object get() {
        switch (this.mode) {
            case 0: {
                // Cached data is usable: run the operation directly
                CertificateContract$Argument argument = CertificateContract$Argument.from(this.argumentName);
                return this.executor.execute(this.context, argument, this.requestBundle);
            }
            default: {
                CertificateCallFunction executor = this.executor;
                CertificateContext context = this.context;
                String argumentName = this.argumentName;
                Bundle bundle = this.requestBundle;
                synchronized (CertificateContextHolder.context.lock) {
                    String hashedUid = executor.verifyUserId(context);
                    CertificateContract$Argument argument = CertificateContract$Argument.from(argumentName);
                    // An unknown name maps to NONE, which skips all work and falls through to the
                    // unknown-error bundle after the lock is released.
                    if (argument != CertificateContract$Argument.NONE) {
                        // execute runs whether or not this check succeeds. Only on success is the
                        // new user hash saved and CertificateTask variant 2 run with the
                        // controller.
                        if (executor.checkDataConsistency(context, bundle).success) {
                            // verifyUserId returns an empty hash when offline, so in that case the
                            // saved hash is left unchanged.
                            if (!UtilityFactory.get().empty.test(hashedUid)) {
                                context.preferences.hashedUid.accept(hashedUid);
                            }
                            PatchDeviceController controller = PatchDeviceControllerHolder.controller;
                            FaultBarrier.run(new CertificateTask(2, controller, bundle));
                        }
                        return executor.execute(context, argument, bundle);
                    }
                }
                return CertificateDefaults.unknownErrorBundle;
            }
        }
    }
}
