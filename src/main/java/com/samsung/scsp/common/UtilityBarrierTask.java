/*
 * Carries a kind code and two objects for FaultBarrier, acting as a supplier or a runnable
 * depending on which interface the barrier calls. get computes a SHA-1 over a File for kind 5, or
 * over an InputStream for any other kind, and always uses the UtilityFactory held in first. run
 * sends kinds 0 to 4 to the journal, bundle, push, observer and receiver helpers, and sends every
 * other kind to joinThread.
 */
package com.samsung.scsp.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.samsung.scsp.error.FaultBarrier;

import java.io.File;
import java.io.InputStream;
import java.util.function.Consumer;

public final class UtilityBarrierTask implements FaultBarrier.ThrowableRunnable, FaultBarrier.ThrowableSupplier {
    public final int kind;
    public final Object first;
    public final Object second;

    public UtilityBarrierTask(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // com.samsung.scsp.error.FaultBarrier.ThrowableSupplier
    public Object get() {
        switch (this.kind) {
            case 5:
                return UtilityFactory.sha1File((UtilityFactory) this.first, (File) this.second);
            default:
                return UtilityFactory.sha1Stream((UtilityFactory) this.first, (InputStream) this.second);
        }
    }

    @Override // com.samsung.scsp.error.FaultBarrier.ThrowableRunnable
    public void run() throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException {
        switch (this.kind) {
            case 0:
                JournalFactory.JournalBase.invokeConsumer((JournalFactory.JournalBase) this.first, (Consumer) this.second);
                return;
            case 1:
                AuthFunctionFactory.applyBundleKey((Bundle) this.first, (String) this.second);
                return;
            case 2:
                PushConsumer.handlePushVo((PushConsumer) this.first, (PushVo) this.second);
                return;
            case 3:
                SystemMonitorObserver.dispatch((SystemMonitorObserver) this.first, (Uri) this.second);
                return;
            case 4:
                SystemMonitorReceiver.dispatch((SystemMonitorReceiver) this.first, (Intent) this.second);
                return;
            // For example, kind 6 built with a Thread and a Long passes both values straight to
            // joinThread.
            default:
                UtilityFactory.joinThread((Thread) this.first, (Long) this.second);
                return;
        }
    }
}
