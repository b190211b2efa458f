/*
 * A plain immutable value: the constructor stores its five arguments into final fields as given,
 * with no checks, so null strings and any counts pass through unchanged.
 */
package ack;

/** One stored ack of a push: its request id, time, failed sends and error. */
public final class AckRecord {
    public final String rid;
    public final long timestamp;
    public final long failCount;
    public final String errorCode;
    public final String errorMessage;

    public AckRecord(String rid, long timestamp, long failCount, String errorCode, String errorMessage) {
        this.rid = rid;
        this.timestamp = timestamp;
        this.failCount = failCount;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
