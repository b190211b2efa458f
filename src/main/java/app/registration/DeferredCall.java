package app.registration;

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
        // Kind 0 formats a query log line, kind 2 the product callback's broadcast line. Kind 1
        // and any other value have no caller here and join both strings.
        switch (this.kind) {
            case 0:
                return "getValue: column = " + this.first + ", selection = " + this.second;
            case 2:
                return "sendUpdateEvent: appId = " + this.first + ", receiverPackageName = " + this.second;
            default:
                return this.first + ", " + this.second;
        }
    }
}
