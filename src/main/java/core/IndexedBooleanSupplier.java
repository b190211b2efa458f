package core;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.samsung.android.scpm.auth.AuthFunctionImpl;
import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.error.FaultBarrier;

/**
 * index picks the value looked up: 15 is the device's account (null when there is none), 25
 * whether the mobile network is roaming (no policy download over it then).
 */
public final class IndexedBooleanSupplier implements FaultBarrier.ThrowableSupplier {
    public final int index;

    public IndexedBooleanSupplier(int index) {
        this.index = index;
    }

    @Override
    public Object get() {
        switch (index) {
            case 15:
                return AuthFunctionImpl.findSamsungAccount();
            case 25:
                return ((TelephonyManager) ContextFactory.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).isNetworkRoaming();
            default:
                throw new IllegalArgumentException("index " + index);
        }
    }
}
