/*
 * Holds one shared WakeLockManager, created when this class is first initialised.
 */
package scpm.core;

public abstract class WakeLockHolder {
    public static final WakeLockManager manager = new WakeLockManager();
}
