package androidx.constraintlayout.core.state;

import com.samsung.scpm.pdm.certificate.AesGcmTask;
import com.samsung.scpm.pdm.certificate.CertificateWorkItem;
import com.samsung.scpm.pdm.certificate.CryptoOperation;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Response;
import com.samsung.scsp.pdm.certificate.ScspCertificate;

/**
 * The certificate jobs' small tasks, by kind: 18 makes the cloud's certificate client (get), 19
 * encrypts and 20 decrypts the caller's bytes with the user's AES key in GCM (perform).
 */
public final class a_2 implements FaultBarrier.ThrowableSupplier, CryptoOperation {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        return new ScspCertificate();
    }

    @Override
    public final Response perform(CertificateWorkItem keySource, byte[] iv, byte[] input) {
        // AesGcmTask's mode 0 encrypts, any other decrypts; a failure leaves obj null.
        return FaultBarrier.get(new AesGcmTask(iv, keySource, input, kind == 19 ? 0 : 1), null);
    }
}
