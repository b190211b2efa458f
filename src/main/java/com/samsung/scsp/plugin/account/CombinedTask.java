/*
 * Bundles three separate tasks over one untyped payload, and the payload's expected type depends
 * on which method is called. accept sends the payload Bundle as a service request over the given
 * connection. get parses bytes into account data for kind 1, and for other kinds parses an
 * Arrays.toString-style string into bytes. run counts down the payload latch.
 */
package com.samsung.scsp.plugin.account;

import android.os.Bundle;
import android.os.RemoteException;

import com.samsung.scsp.error.FaultBarrier;

import java.util.concurrent.CountDownLatch;

public final class CombinedTask implements ThrowableConsumer, FaultBarrier.ThrowableSupplier, FaultBarrier.ThrowableRunnable {
    public final int kind;
    public final Object payload;
    public CombinedTask(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }
    @Override
    public void accept(Object connectVo) throws RemoteException {
        AccountDataManager.sendServiceRequest((Bundle) payload, (ScspAccountConnectVo) connectVo);
    }

    @Override
    public Object get() {
        int kind = this.kind;
        Object payload = this.payload;
        switch (kind) {
            case 1:
                return AccountDataManager.parseAccountData((byte[]) payload);
            default:
                return ScspPluginCipher.parseByteArray((String) payload);
        }
    }

    /**
     * The payload is cast to CountDownLatch here, so run works only on instances that were built
     * with a latch.
     */
    @Override
    public void run() {
        ((CountDownLatch) payload).countDown();
    }
}
