/*
 * Holds one mutable enabled flag, false until something sets it.
 */
package app.flags;

public final class FeatureFlags {
    public boolean enabled;
}
