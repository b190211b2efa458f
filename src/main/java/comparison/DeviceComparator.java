/*
 * Orders by lastAccessTime ascending, so a sort puts the most recently used device last; both
 * arguments must be DeviceInfo.Device, or the cast throws ClassCastException.
 */
package comparison;

import com.samsung.scsp.pdm.devicecontext.DeviceInfo;

import java.util.Comparator;

/**
 * Orders the account's devices for SuggestionPopupWorker (kind 1): the one used last is the
 * greatest.
 */
public final class DeviceComparator implements Comparator {
    public final int kind;

    public DeviceComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        return Long.compare(((DeviceInfo.Device) first).lastAccessTime, ((DeviceInfo.Device) second).lastAccessTime);
    }
}
