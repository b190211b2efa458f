/*
 * Sends events to a remote binder service by packing the arguments into a parcel and calling
 * transact. Each call writes the interface token, then a leading int zero, then its values in a
 * fixed order, and the receiving side must read them in that same order. Both parcels are recycled
 * in finally, even when transact or readException throws.
 */
package ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class DmaProxy implements DmaInterface {

    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public int sendEvent(String pkg, String ctx, String evt) throws RemoteException {
        Parcel proxiedData = Parcel.obtain();
        Parcel proxiedReply = Parcel.obtain();

        try {
            proxiedData.writeInterfaceToken("com.sec.android.diagmonagent.sa.IDMAInterface");
            proxiedData.writeInt(0);
            proxiedData.writeString(pkg);
            proxiedData.writeString(ctx);
            proxiedData.writeString(evt);
            // Transaction code 2 selects the untimed event. readException rethrows any exception
            // the remote side reported before the int result is read.
            remote.transact(2, proxiedData, proxiedReply, 0);
            proxiedReply.readException();
            return proxiedReply.readInt();
        } finally {
            proxiedReply.recycle();
            proxiedData.recycle();
        }
    }

    public int sendTimedEvent(String pkg, String ctx, long time, String evt) throws RemoteException {
        Parcel proxiedData = Parcel.obtain();
        Parcel proxiedReply = Parcel.obtain();

        try {
            proxiedData.writeInterfaceToken("com.sec.android.diagmonagent.sa.IDMAInterface");
            proxiedData.writeInt(0);
            proxiedData.writeString(pkg);
            proxiedData.writeString(ctx);
            // The timestamp goes between the context and the event, and code 3 tells the receiver
            // to expect this layout.
            proxiedData.writeLong(time);
            proxiedData.writeString(evt);
            remote.transact(3, proxiedData, proxiedReply, 0);
            proxiedReply.readException();
            return proxiedReply.readInt();
        } finally {
            proxiedReply.recycle();
            proxiedData.recycle();
        }
    }
}
