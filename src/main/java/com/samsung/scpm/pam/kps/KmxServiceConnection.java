/*
 * Connects an EscrowVaultRequester to the escrow vault service. When binding succeeds, it uses the
 * local interface if the binder is in-process, or wraps the binder in a BinderProxy otherwise, and
 * stores the result on the requester. It then registers an EvServiceCallbackStub with transaction
 * 1 and only after that calls startRequest2, so completion results have somewhere to arrive. A
 * failure unbinds and reports completion with the requester's timeout result code; a disconnect
 * completes the pending result as a failure and unbinds.
 */
package com.samsung.scpm.pam.kps;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.samsung.scsp.error.FaultBarrier;

import ev.EvServiceInterface;
import ev.BinderProxy;

public final class KmxServiceConnection implements ServiceConnection {
    public final EscrowVaultRequester service;

    public KmxServiceConnection(EscrowVaultRequester escrowVaultRequester) {
        this.service = escrowVaultRequester;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        EscrowVaultRequester escrowVaultRequester = this.service;
        escrowVaultRequester.logger.i("onServiceConnected");
        EvServiceInterface evServiceInterface;
        if (iBinder == null) {
            evServiceInterface = null;
        } else {
            IInterface localInterface = iBinder.queryLocalInterface("com.samsung.android.kmxservice.sdk.escrowvault.IEvServiceInterface");
            // queryLocalInterface is non-null only for a binder in the same process; the
            // instanceof check rejects a local object of some other type.
            if (localInterface != null && localInterface instanceof EvServiceInterface) {
                evServiceInterface = (EvServiceInterface) localInterface;
            } else {
                // A remote binder is wrapped so that calls go through transact.
                BinderProxy proxy = new BinderProxy();
                proxy.remote = iBinder;
                evServiceInterface = proxy;
            }
        }
        escrowVaultRequester.service = evServiceInterface;
        try {
            // With a null binder no callback is registered, but startRequest2 still runs.
            if (evServiceInterface != null) {
                // Register the completion callback with the remote service
                EvServiceCallbackStub callback = new EvServiceCallbackStub(escrowVaultRequester);
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.kmxservice.sdk.escrowvault.IEvServiceInterface");
                    data.writeStrongInterface(callback);
                    // Flags 0 make this a synchronous call; readException rethrows any exception
                    // the service wrote back, which then lands in the catch below.
                    iBinder.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    // Recycling happens in finally so both parcels go back to the pool even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
            escrowVaultRequester.startRequest2();
        } catch (Throwable th) {
            // The connection is unbound first, and then the failure is reported through
            // ServiceConnectionTask mode 3 with the timeout result code.
            escrowVaultRequester.unbindService();
            FaultBarrier.run(new ServiceConnectionTask(escrowVaultRequester, 3));
        }
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        EscrowVaultRequester escrowVaultRequester = this.service;
        escrowVaultRequester.logger.e("onServiceDisconnected");
        // The pending result completes with success false, the timeout code and no payload, before
        // the connection is unbound.
        escrowVaultRequester.pendingResult.complete(new ServiceStateEvent(false, escrowVaultRequester.timeoutResultCode, null));
        escrowVaultRequester.unbindService();
    }
}
