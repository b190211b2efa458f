/*
 * Final class with no members whose only constructor is private.
 */
package com.samsung.android.scpm.dls;

public final class Resources2 {

    private Resources2() {
    }
}
