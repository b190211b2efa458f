package com.samsung.android.scpm.dls;

import com.samsung.android.scpm.dls.api.Result;

import java.util.function.Supplier;

public final class ResultSupplier implements Supplier {
    public final int kind;
    public final Result result;

    public ResultSupplier(Result result, int i) {
        this.kind = i;
        this.result = result;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int i = this.kind;
        Result result = this.result;
        switch (i) {
            case 0:
                return CheckEdpState.describeStartState(result);
            case 1:
                return CheckEdpState.describeEdpKeyState(result);
            case 2:
                return IsRequiredQRCode.formatStatesMessage(result);
            default:
                return VerifyRecoveryCode.formatResultMessage(result);
        }
    }
}
