/*
 * Defers resolving a value from two strings until a FaultBarrier calls get. Kind 0 uses
 * PushConsumer.resolveValue and every other kind uses the alternate resolver, with both strings
 * passed in constructor order.
 */
package com.samsung.scsp.common;

import com.samsung.scsp.error.FaultBarrier;

public final class StringPairSupplier implements FaultBarrier.ThrowableSupplier {
    public final int kind;
    public final String first;
    public final String second;

    public StringPairSupplier(String str, String str2, int i) {
        this.kind = i;
        this.first = str;
        this.second = str2;
    }

    @Override // com.samsung.scsp.error.FaultBarrier.ThrowableSupplier
    public final Object get() {
        switch (this.kind) {
            case 0:
                return PushConsumer.resolveValue(this.first, this.second);
            default:
                return PushConsumer.resolveAlternateValue(this.first, this.second);
        }
    }
}
