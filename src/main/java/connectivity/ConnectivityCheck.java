/*
 * Decides the mode by asking PackageManager about the agent's package: if the lookup succeeds the
 * mode is 1, and NameNotFoundException gives 0.
 */
package connectivity;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * How the diagnostic agent is reached: mode 1 through the agent's log provider when its package is
 * installed, else 0.
 */
public final class ConnectivityCheck {
    public static final String TAG = "DIAGMON_SDK";
    private static final String AGENT_PACKAGE = "com.sec.android.diagmonagent";

    private ConnectivityCheck() {
    }

    public static int getMode(Context context) {
        try {
            // Flags 0 asks for no extra details; only whether this call throws matters, and its
            // result is dropped.
            context.getPackageManager().getPackageInfo(AGENT_PACKAGE, 0);
            return 1;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
