/*
 * Lazily produces a message from one value: kinds 0 and 1 format it as a Boolean via
 * RequestLegacyContactsExpiredState, and any other kind formats it as a KpsServiceKeyVo via
 * ValidateRecoveryCode.
 */
package com.samsung.android.scpm.dls;

import com.samsung.android.scpm.dls.api.ValidateRecoveryCode;
import com.samsung.scsp.pam.kps.vo.KpsServiceKeyVo;

import java.util.function.Supplier;

public final class ValueSupplier implements Supplier {
    public final int kind;
    public final Object value;

    public ValueSupplier(int i, Object obj) {
        this.kind = i;
        this.value = obj;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int i = this.kind;
        Object obj = this.value;
        // The casts happen here, so a value of the wrong type for its kind fails with
        // ClassCastException only when get() runs.
        switch (i) {
            case 0:
                return RequestLegacyContactsExpiredState.useEdpMessage((Boolean) obj);
            case 1:
                return RequestLegacyContactsExpiredState.hasExpiredContactByEdpMessage((Boolean) obj);
            default:
                return ValidateRecoveryCode.describeServiceKey((KpsServiceKeyVo) obj);
        }
    }
}
