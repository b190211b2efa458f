// Stand-in for the account app's aidl proxy (com.msc.sa.aidl): the caller's side of ISAService,
// writing each call into a parcel for the service's binder.
package com.msc.sa.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class ISAServiceProxy implements ISAService {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public String registerCallback(String clientId, String packageName, ISACallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(clientId);
            data.writeString(packageName);
            data.writeStrongBinder(callback == null ? null : callback.asBinder());
            remote.transact(TRANSACTION_REGISTER_CALLBACK, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
