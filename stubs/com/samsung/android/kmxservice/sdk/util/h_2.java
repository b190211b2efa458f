// Stand-in for the analytics SDK's tracker configuration (the maker's SDK, not served), under
// the obfuscated name its callers use. Only the members they set or read.
package com.samsung.android.kmxservice.sdk.util;

public class h_2 {
    /** Set by the app when it configures the tracker. */
    public boolean b;
    /** Tracking id the logs are sent under. */
    public Object d;
    /** Version of the app's analytics spec. */
    public Object e;
    /** The user's agreement (consent.AgreementChecker); the tracker uses the device's when unset. */
    public Object f;
}
