package core;

import com.samsung.android.scpm.auth.AuthFunctionImpl;
import com.samsung.scsp.error.FaultBarrier;

/**
 * index picks the value looked up: 15 is the device's account (null when there is none).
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
            default:
                throw new IllegalArgumentException("index " + index);
        }
    }
}
