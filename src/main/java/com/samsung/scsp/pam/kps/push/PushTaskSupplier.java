/*
 * Bundles a push, its ScspKps and a kind code into a FaultBarrier.ThrowableSupplier, so the key
 * sharing call runs inside FaultBarrier.get. The request handlers pass 0 for fabric keys and 1 for
 * service keys. Both targets return true once their sharing call returns.
 */
package com.samsung.scsp.pam.kps.push;

import com.samsung.scsp.common.PushVo;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.pam.kps.ScspKps;

public final class PushTaskSupplier implements FaultBarrier.ThrowableSupplier {
    // kind 0 shares the fabric key, any other kind shares a service key
    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return KpsFabricKeyRequestPushHandler.shareFabricKey(this.pushVo, this.kps);
            default:
                return KpsServiceKeyRequestPushHandler.shareServiceKey(this.pushVo, this.kps);
        }
    }

    public final int kind;
    public final PushVo pushVo;
    public final ScspKps kps;

    public PushTaskSupplier(PushVo pushVo, ScspKps kps, int kind) {
        this.kind = kind;
        this.pushVo = pushVo;
        this.kps = kps;
    }
}
