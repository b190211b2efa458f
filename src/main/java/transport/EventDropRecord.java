/*
 * Records when an event was dropped and the LogEventDropped reason for the drop.
 */
package transport;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

public final class EventDropRecord {
    public final long timestamp;
    public final LogEventDropped.Reason reason;

    static {
        LogEventDropped.Reason reason = LogEventDropped.Reason.REASON_UNKNOWN;
    }

    public EventDropRecord(long timestamp, LogEventDropped.Reason reason) {
        this.timestamp = timestamp;
        this.reason = reason;
    }
}
