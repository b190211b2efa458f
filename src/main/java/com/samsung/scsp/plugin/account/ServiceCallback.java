/*
 * Adapts ScspAccountService's static hooks to fit FaultBarrier and consumer slots. As a consumer,
 * it casts its argument to a connection value and passes it with the service to
 * handleCancelRequest. As a runnable, kind 3 reports a disconnection, and every other kind calls
 * the service's current unregister callback.
 */
package com.samsung.scsp.plugin.account;

import android.os.RemoteException;

import com.samsung.scsp.error.FaultBarrier;

public final class ServiceCallback implements FaultBarrier.ThrowableRunnable, ThrowableConsumer {
    public final int kind;
    public final ScspAccountService service;
    public ServiceCallback(ScspAccountService service, int kind) {
        this.kind = kind;
        this.service = service;
    }
    @Override
    public void accept(Object o) {
        ScspAccountService.handleCancelRequest(service, (ScspAccountConnectVo) o);
    }

    @Override
    public void run() throws RemoteException {
        int kind = this.kind;
        ScspAccountService service = this.service;
        switch (kind) {
            case 0:
                ScspAccountService.invokeUnregisterInternal(service);
                return;
            case 1:
                ScspAccountService.unregisterAfterCancel(service);
                return;
            // handleServiceDisconnected reports a failure through handleResult, which also
            // releases the latch.
            case 3:
                ScspAccountService.handleServiceDisconnected(service);
                return;
            default:
                ScspAccountService.unregisterAfterResult(service);
        }
    }
}
