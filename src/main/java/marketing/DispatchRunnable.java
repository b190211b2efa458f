package marketing;

import com.samsung.scpm.pdm.certificate.CertificateContextHolder;
import com.samsung.scpm.pdm.certificate.SamsungAccountReceiver;

/**
 * Kind 13: after the account signs out, the stored certificate data (keys, certificates, user key
 * rows and preferences) is cleared; the target is the SamsungAccountReceiver that got the
 * broadcast.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 13:
                CertificateContextHolder.context.reset();
                ((SamsungAccountReceiver) target).logger.i("[Certificate] Disable Success");
                return;
            default:
                throw new IllegalArgumentException("DispatchRunnable: no kind " + kind);
        }
    }
}
