// Stand-in for the account app's aidl callback stub (com.msc.sa.aidl): the caller's side of the
// callback is a local binder; the account service finds it with asInterface.
package com.msc.sa.aidl;

import android.os.Binder;
import android.os.IBinder;

public abstract class ISACallbackStub extends Binder implements ISACallback {
    @Override
    public IBinder asBinder() {
        return this;
    }

    public static ISACallback asInterface(IBinder binder) {
        // Gives null for any binder that has no matching attached interface, whereas
        // aidl-generated code wraps such a binder in a proxy.
        return binder == null ? null : (ISACallback) binder.queryLocalInterface(DESCRIPTOR);
    }
}
