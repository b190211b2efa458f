/*
 * A Runnable that maps an int kind to work run through FaultBarrier.
 */
package marketing;

import app.backend.DispatchTask;

import com.samsung.scsp.error.FaultBarrier;

/**
 * Kind 13: after the account signs out, the certificate part's sign-out (DispatchTask kind 16)
 * clears the stored certificate data; the target is the SamsungAccountReceiver that got the
 * broadcast.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * The constructor checks nothing, so a wrong kind only shows up when run is called.
     */
    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 13:
                FaultBarrier.run(new DispatchTask(16, target));
                return;
            default:
                // Any kind other than 13 throws at run time.
                throw new IllegalArgumentException("DispatchRunnable: no kind " + kind);
        }
    }
}
