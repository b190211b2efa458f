/*
 * Holds the state WakeLockTask works on: a logger, a map from tag to the wake lock last acquired
 * under it, and the PowerManager fetched once at construction.
 */
package scpm.core;

import android.os.PowerManager;

import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.error.Logger;

import java.util.HashMap;

public final class WakeLockManager {
    public final Logger logger;
    public final HashMap wakeLocks;
    public final PowerManager powerManager;

    public WakeLockManager() {
        this.logger = Logger.get("WakeLockManager");
        this.wakeLocks = new HashMap();
        this.powerManager = (PowerManager) ContextFactory.getApplicationContext().getSystemService("power");
    }
}
