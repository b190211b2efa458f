/*
 * Defers a string-based computation for FaultBarrier, so nothing runs until get is called. Kind 0
 * parses a PushVo from the text, and kind 1 hashes the text with SHA-256. Any other kind checks
 * whether a package with that name is enabled.
 */
package com.samsung.scsp.common;

import com.samsung.scsp.error.FaultBarrier;

public final class StringBarrierSupplier implements FaultBarrier.ThrowableSupplier {
    public final int kind;
    public final String text;

    public StringBarrierSupplier(String str, int i) {
        this.kind = i;
        this.text = str;
    }

    @Override // com.samsung.scsp.error.FaultBarrier.ThrowableSupplier
    public final Object get() {
        int i = this.kind;
        String str = this.text;
        switch (i) {
            case 0:
                return PushVoFactory.parsePushVo(str);
            case 1:
                return UtilityFactory.sha256String(str);
            default:
                return UtilityFactory.isPackageEnabled(str);
        }
    }
}
