/*
 * Receives completion callbacks from the escrow vault service over Binder and hands them to its
 * EscrowVaultRequester. KmxServiceConnection creates one in onServiceConnected and registers it
 * with the remote service. The remote side then sends transaction 1 with a request code, an error
 * code and an optional Bundle, which this stub logs and passes to handleCompleteResult.
 */
package com.samsung.scpm.pam.kps;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.samsung.scsp.error.Logger;

public final class EvServiceCallbackStub extends Binder implements IInterface {
    public final EscrowVaultRequester service;

    public EvServiceCallbackStub(EscrowVaultRequester escrowVaultRequester) {
        this.service = escrowVaultRequester;
        attachInterface(this, "com.samsung.android.kmxservice.sdk.escrowvault.IEvServiceCallback");
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }

    @Override // android.os.Binder
    public final boolean onTransact(int i5, Parcel parcel, Parcel parcel2, int i6) throws RemoteException {
        // Only codes in the user range 1 through 16777215 (FIRST_CALL_TRANSACTION to
        // LAST_CALL_TRANSACTION) carry an interface token, so system codes skip the check.
        if (i5 >= 1 && i5 <= 16777215) {
            parcel.enforceInterface("com.samsung.android.kmxservice.sdk.escrowvault.IEvServiceCallback");
        }
        // 1598968902 is IBinder.INTERFACE_TRANSACTION; replying with the descriptor lets the
        // caller identify this interface.
        if (i5 == 1598968902) {
            parcel2.writeString("com.samsung.android.kmxservice.sdk.escrowvault.IEvServiceCallback");
            return true;
        }
        if (i5 != 1) {
            return super.onTransact(i5, parcel, parcel2, i6);
        }
        int readInt = parcel.readInt();
        int readInt2 = parcel.readInt();
        // A leading int of 0 marks a null Bundle; any other value means the Bundle follows in the
        // parcel.
        Bundle bundle = (Bundle) (parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null);
        EscrowVaultRequester escrowVaultRequester = this.service;
        Logger logger = escrowVaultRequester.logger;
        StringBuilder sb = new StringBuilder("onComplete()::requestCode = ");
        sb.append(readInt);
        sb.append(", evError = ");
        sb.append(readInt2);
        logger.i(sb.toString());
        escrowVaultRequester.handleCompleteResult(readInt, readInt2, bundle);
        // The no-exception marker lets the caller's readException return normally.
        parcel2.writeNoException();
        return true;
    }
}
