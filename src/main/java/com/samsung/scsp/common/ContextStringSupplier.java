/*
 * Defers a feature lookup for one Context and string key until a FaultBarrier calls get. For kind
 * 0 get reads the feature itself, and for any other kind it reads the feature's value.
 */
package com.samsung.scsp.common;

import android.content.Context;

import com.samsung.scsp.error.FaultBarrier;

public final class ContextStringSupplier implements FaultBarrier.ThrowableSupplier {
    public final int kind;
    public final Context context;
    public final String text;

    public ContextStringSupplier(Context context, String str, int i) {
        this.kind = i;
        this.context = context;
        this.text = str;
    }

    @Override // com.samsung.scsp.error.FaultBarrier.ThrowableSupplier
    public final Object get() {
        switch (this.kind) {
            case 0:
                return FeatureConfigurator.getFeature(this.context, this.text);
            default:
                return FeatureConfigurator.getFeatureValue(this.context, this.text);
        }
    }
}
