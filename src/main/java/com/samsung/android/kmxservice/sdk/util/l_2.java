/*
 * A single fixed switch: g returns false, so every caller that checks it takes the non-PQC path.
 */
package com.samsung.android.kmxservice.sdk.util;

/**
 * Whether the post-quantum (PQC) forms of the device and fabric key calls are used.
 */
public final class l_2 {
    private l_2() {
    }

    /**
     * This SDK build asks for the classic forms only.
     */
    public static boolean g() {
        return false;
    }
}
