/*
 * Defers one call until run. The constructor stores three untyped slots and a kind, and run casts
 * the slots to that kind's types and makes the call, so a wrong slot type surfaces only when the
 * task runs.
 */
package app.marketing;

import android.os.Bundle;

import com.samsung.android.scpm.product.RequestCallBackPki;
import com.samsung.scpm.pdm.certificate.CertificateCallFunction;
import com.samsung.scpm.pdm.certificate.CertificateContext;
import com.samsung.scsp.error.FaultBarrier;

import agent.request.DispatchTask2;
import scpm.core.DiagMonWrapper;

/**
 * Kind 1: an error DiagMonWrapper reports (throwable, metadata, message). Kind 7: the certificate
 * refresh a keystore call queues (the call function, the certificate context and the caller's
 * bundle), run as DispatchTask2's variant 6. Kind 6: the callback download of RequestCallBackPki
 * for the caller's bundle, one model code and the result bundle it fills.
 */
public final class BulkInsertAction implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;
    public final Object third;

    public BulkInsertAction(Object first, Object second, int kind, Object third) {
        this.first = first;
        this.second = second;
        this.kind = kind;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                // a reported error: message and throwable written to the diagnostic log
                DiagMonWrapper.writeLog((String) second, third + ": " + first);
                return;
            case 6:
                RequestCallBackPki.processCallback((Bundle) first, (String) second, (Bundle) third);
                return;
            case 7:
                FaultBarrier.run(new DispatchTask2((CertificateCallFunction) first, (CertificateContext) second, 6, (Bundle) third));
                return;
            default:
                // The constructor accepts any kind, so an unknown one fails here when run, not
                // when built.
                throw new IllegalArgumentException("BulkInsertAction: no kind " + kind);
        }
    }
}
