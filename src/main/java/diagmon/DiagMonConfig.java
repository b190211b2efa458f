/*
 * A plain mutable settings object: its fields start null or false until the caller fills them, and
 * nothing here checks them.
 */
package diagmon;

import android.content.Context;

/**
 * What the app hands the diagnostic agent: its service id, the device id, the user's agreement,
 * and, when the agent takes it through its provider, that provider.
 */
public class DiagMonConfig {
    public String serviceId;
    public String deviceId;
    public Object agreement;
    public Context context;
    public boolean agreed;
    public Object provider;
}
