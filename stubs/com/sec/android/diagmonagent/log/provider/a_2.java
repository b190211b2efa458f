// Stand-in for the device's diagnostic agent (not on this machine): the agreement its log
// provider is given, under the name the app uses.
package com.sec.android.diagmonagent.log.provider;

public class a_2 {
    /** The agreement value. */
    public String a;
    /** Whether the provider is enabled. */
    public boolean b;
}
