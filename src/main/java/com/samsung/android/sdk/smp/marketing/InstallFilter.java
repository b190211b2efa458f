/*
 * Plain data with no logic. The counts start at zero and the arrays at null until other code sets
 * them.
 */
package com.samsung.android.sdk.smp.marketing;

/** Packages that must be installed, or absent, for a message to show, and how many of each. */
public final class InstallFilter {
    public Object installArray;
    public int installMinCount;
    public Object notInstallArray;
    public int notInstallMinCount;
}
