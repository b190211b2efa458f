/*
 * Builds loggable text for one key field of a DeviceKeyBundle, choosing the field by mode when get
 * is called rather than when the object is made.
 */
package com.samsung.scpm.pam.kps;

import java.util.Arrays;
import java.util.function.Supplier;

import devicekey.DeviceKeyBundle;

public final class EncapKeyDescriber implements Supplier<String> {
    public final int mode;
    public final DeviceKeyBundle encapResult;

    public EncapKeyDescriber(DeviceKeyBundle encapResult, int mode) {
        this.mode = mode;
        this.encapResult = encapResult;
    }

    @Override
    public final String get() {
        return switch (mode) {
            case 0 -> "encapKey : "+Arrays.toString(encapResult.pqcPrimaryKey);
            // Any mode other than 0 prints pqcSecondaryKey.
            default -> "encapKeySignature : "+Arrays.toString(encapResult.pqcSecondaryKey);
        };
    }
}
