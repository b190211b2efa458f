/*
 * Reads Settings.Secure.ANDROID_ID through the caller's content resolver and turns a null answer
 * into an empty string, so callers never get null.
 */
package common;

import android.content.Context;
import android.provider.Settings;

/** The device id the diagnostic logs carry: the device's Android id, empty when it has none. */
public final class DeviceIdReader {
    private DeviceIdReader() {
    }

    public static String read(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
