package app.registration;

import com.samsung.android.scpm.dls.api.ValidateRecoveryCode;
import com.samsung.android.scpm.product.RequestCallBackPki;
import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsLogger;

import java.util.function.Supplier;

/**
 * Builds its text only when get is called, so a log call that is skipped never formats the
 * message.
 */
public final class DeferredCall implements Supplier {
    public final int kind;
    public final String first;
    public final String second;

    public DeferredCall(String first, String second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object get() {
        // Kind 0 formats a query log line. Kinds 1 and 2 and any other value hand both strings to
        // the helper named in that case.
        switch (this.kind) {
            case 0:
                return "getValue: column = " + this.first + ", selection = " + this.second;
            case 1:
                return ValidateRecoveryCode.supply(this.first, this.second);
            case 2:
                return RequestCallBackPki.supply(this.first, this.second);
            default:
                return AnalyticsLogger.w(this.first, this.second);
        }
    }
}
