/*
 * Stores two times of day as final fields without checks, so nulls or reversed bounds are kept as
 * given.
 */
package util;

import smp.TimeOfDay;

/** A daily window from start (inclusive) to end (exclusive). */
public final class TimeRange {
    public final TimeOfDay start;
    public final TimeOfDay end;

    public TimeRange(TimeOfDay start, TimeOfDay end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public String toString() {
        return "[" + start + "~" + end + ")";
    }
}
