// Stand-in for the account app's aidl service interface (com.msc.sa.aidl). Transactions: 1
// registers a callback and answers a registration code, 2 unregisters a code, 3 requests the
// access token and account data for a registered caller (the answer comes to its callback).
package com.msc.sa.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ISAService extends IInterface {
    String DESCRIPTOR = "com.msc.sa.aidl.ISAService";
    int TRANSACTION_REGISTER_CALLBACK = 1;
    int TRANSACTION_UNREGISTER_CALLBACK = 2;
    int TRANSACTION_REQUEST_ACCESS_TOKEN = 3;

    String registerCallback(String clientId, String packageName, ISACallback callback) throws RemoteException;
}
