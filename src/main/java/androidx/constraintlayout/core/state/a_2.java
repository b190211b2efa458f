/*
 * Routes one int, fixed at construction, to one of three entry points. get returns either a store
 * instance or a new certificate client, run either logs an error or rebuilds the caller signature
 * map, and perform runs an AES-GCM task through FaultBarrier. Any instance can be passed as any of
 * these interfaces, so each caller must pair the kind with the method that handles it.
 */
package androidx.constraintlayout.core.state;

import com.samsung.scpm.pam.kps.PackageChecker;
import com.samsung.scpm.pdm.certificate.AesGcmTask;
import com.samsung.scpm.pdm.certificate.CertificateWorkItem;
import com.samsung.scpm.pdm.certificate.CryptoOperation;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Response;
import com.samsung.scsp.pam.kps.vo.KpsAppVo;
import com.samsung.scsp.pdm.certificate.ScspCertificate;

import java.util.Arrays;

import kmx.KeyStoreCore;
import provider.KpsHolder;

/**
 * Small tasks, by kind. Key protection: 14 and 15 report a failed validation of (digital legacy)
 * recovery data, 16 gives the device's key store (get), 17 fills the allowed callers' signatures
 * from the key service's configurations (run). Certificates: 18 makes the cloud's certificate
 * client (get), 19 encrypts and 20 decrypts the caller's bytes with the user's AES key in GCM
 * (perform).
 */
public final class a_2 implements FaultBarrier.ThrowableSupplier, FaultBarrier.ThrowableRunnable, CryptoOperation {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        // Every kind other than 16 builds a new ScspCertificate, so each such call gets its own
        // client.
        return kind == 16 ? KeyStoreCore.getInstance() : new ScspCertificate();
    }

    @Override
    public final void run() {
        switch (kind) {
            case 14:
                Logger.get("DigitalLegacyEscrowDataManager").e("validateRecoveryData failed.");
                return;
            case 15:
                Logger.get("RecoveryDataManager").e("validateRecoveryData failed.");
                return;
            default:
                // Every kind other than 14 and 15 ends up here. A configuration missing its
                // package name or its signature array is skipped.
                for (KpsAppVo app : KpsHolder.createKps().getConfigurations()) {
                    if (app.packageName != null && app.signatures != null) {
                        // Arrays.asList wraps the signature array without copying it, so the
                        // stored list is backed by that array.
                        PackageChecker.signatures.put(app.packageName, Arrays.asList(app.signatures));
                    }
                }
        }
    }

    /**
     * Kind 19 selects mode 0. Every other kind selects decryption, not only 20.
     */
    @Override
    public final Response perform(CertificateWorkItem keySource, byte[] iv, byte[] input) {
        // AesGcmTask's mode 0 encrypts, any other decrypts; a failure leaves obj null.
        return FaultBarrier.get(new AesGcmTask(iv, keySource, input, kind == 19 ? 0 : 1), null);
    }
}
