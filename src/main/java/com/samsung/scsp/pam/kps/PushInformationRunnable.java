/*
 * Push statistics upload handed to FaultBarrier.run: run casts receiver to ScspKps and argument to
 * String, then calls invokePushInformation with number as the priority.
 */
package com.samsung.scsp.pam.kps;

import com.samsung.scsp.error.FaultBarrier;

public final class PushInformationRunnable implements FaultBarrier.ThrowableRunnable {
    public final Object receiver;
    public final Object argument;
    public final int number;

    public PushInformationRunnable(int number, Object receiver, Object argument) {
        this.receiver = receiver;
        this.argument = argument;
        this.number = number;
    }

    @Override
    public void run() {
        int priority = this.number;
        String category = (String) this.argument;
        ScspKps.invokePushInformation((ScspKps) this.receiver, category, priority);
    }
}
