/*
 * Runnable that picks one AccountDependentInitializer register method by index and applies it to
 * the stored PushConsumerManager. This lets each registration be handed to FaultBarrier.run on its
 * own.
 */
package com.samsung.android.scpm.app;

import com.samsung.scsp.common.PushConsumerManager;
import com.samsung.scsp.error.FaultBarrier;

public final class PushConsumerRunnable implements FaultBarrier.ThrowableRunnable {
    public final int index;
    public final PushConsumerManager manager;

    public PushConsumerRunnable(PushConsumerManager pushConsumerManager, int i) {
        this.index = i;
        this.manager = pushConsumerManager;
    }

    @Override
    public final void run() {
        int i = this.index;
        PushConsumerManager pushConsumerManager = this.manager;
        switch (i) {
            case 0:
                AccountDependentInitializer.registerCaPushers(pushConsumerManager);
                return;
            case 1:
                AccountDependentInitializer.registerE2eeKeyPushers(pushConsumerManager);
                return;
            case 2:
                AccountDependentInitializer.registerDeviceHealthPushers(pushConsumerManager);
                return;
            // Every index other than 0, 1 and 2, negatives included, falls through to the digital
            // legacy handlers, so an out-of-range index registers those instead of failing.
            default:
                AccountDependentInitializer.registerDigitalLegacyPushers(pushConsumerManager);
                return;
        }
    }
}
