package com.samsung.scpm.pam.kps;

import java.util.Arrays;
import java.util.function.Supplier;

import app.marketing.EncapResult;

/**
 * As a Supplier, the description is built only when get is called. Mode 0 describes the key, other
 * modes its signature.
 */
public final class EncapKeyDescriber implements Supplier<String> {
    public final int mode;
    public final EncapResult encapResult;

    public EncapKeyDescriber(EncapResult encapResult, int mode) {
        this.mode = mode;
        this.encapResult = encapResult;
    }

    @Override
    public final String get() {
        return switch (mode) {
            case 0 -> "encapKey : "+Arrays.toString((byte[]) encapResult.encapKey);
            default -> "encapKeySignature : "+Arrays.toString((byte[]) encapResult.encapKeySignature);
        };
    }
}
