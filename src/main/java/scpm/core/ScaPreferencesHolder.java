/*
 * Abstract, so it is used through its static field rather than as an object.
 */
package scpm.core;

public abstract class ScaPreferencesHolder {
    /**
     * Single shared preferences created when this class first loads.
     */
    public static final ScaPreferences preferences = new ScaPreferences();
}
