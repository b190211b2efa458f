// Stand-in for the account app's aidl stub (com.msc.sa.aidl): the service's side of ISAService,
// reading each transaction that ISAServiceProxy (or a caller's raw parcel) writes.
package com.msc.sa.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * No constructor here calls attachInterface, so queryLocalInterface on this binder gives null,
 * whereas an aidl-generated stub attaches itself and in-process callers get it back directly.
 */
public abstract class SAServiceStub extends Binder implements ISAService {
    /** The default implementation a caller falls back on when a transaction is not known; none here. */
    public static int fallback;

    public abstract boolean unregisterCallback(String registrationCode);

    public abstract boolean requestAccessToken(int requestId, String registrationCode, Bundle data);

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case TRANSACTION_REGISTER_CALLBACK: {
                data.enforceInterface(DESCRIPTOR);
                String clientId = data.readString();
                String packageName = data.readString();
                ISACallback callback = ISACallbackStub.asInterface(data.readStrongBinder());
                String code1 = registerCallback(clientId, packageName, callback);
                reply.writeNoException();
                reply.writeString(code1);
                return true;
            }
            case TRANSACTION_UNREGISTER_CALLBACK: {
                data.enforceInterface(DESCRIPTOR);
                boolean done = unregisterCallback(data.readString());
                reply.writeNoException();
                reply.writeInt(done ? 1 : 0);
                return true;
            }
            case TRANSACTION_REQUEST_ACCESS_TOKEN: {
                data.enforceInterface(DESCRIPTOR);
                int requestId = data.readInt();
                String registrationCode = data.readString();
                Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                boolean accepted = requestAccessToken(requestId, registrationCode, bundle);
                reply.writeNoException();
                reply.writeInt(accepted ? 1 : 0);
                return true;
            }
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
