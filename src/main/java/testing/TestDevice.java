/*
 * Holds a single static, mutable device id shared by all callers.
 */
package testing;

/** The device id the push server knows as a test device; null on other devices. */
public final class TestDevice {
    public static String deviceId;

    private TestDevice() {
    }
}
