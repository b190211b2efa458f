/*
 * Performs the action picked by kind when run; only kind 0 exists, and any other kind throws
 * IllegalArgumentException when run, not when constructed.
 */
package data;

import android.content.Context;
import android.content.Intent;

import com.samsung.scsp.common.ContextFactory;

/**
 * Kind 0: the push service is registered (or its token changed): the app tells its own receivers
 * that push is active (com.samsung.android.scpm.auth.PUSH_ACTIVATE_COMPLETED).
 */
public final class EscrowVaultResult implements Runnable {
    public final int kind;

    public EscrowVaultResult(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                Context context = ContextFactory.getApplicationContext();
                // setPackage limits delivery to this app's own receivers, so no other app gets the
                // broadcast.
                context.sendBroadcast(new Intent("com.samsung.android.scpm.auth.PUSH_ACTIVATE_COMPLETED").setPackage(context.getPackageName()));
                return;
            default:
                throw new IllegalArgumentException("EscrowVaultResult: no kind " + kind);
        }
    }
}
