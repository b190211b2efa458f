/*
 * Holds the device service content URI with "devices" appended as its path.
 */
package agent.request;

import android.net.Uri;

public abstract class DeviceUris {
    public static final Uri DEVICES_URI = Uri.withAppendedPath(Uri.parse("content://com.samsung.android.scpm.deviceservice"), "devices");
}
