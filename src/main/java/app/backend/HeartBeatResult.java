/*
 * A value object that pairs a user-agent string with a list of used dates and compares, hashes and
 * prints by both fields.
 */
package app.backend;

import java.util.ArrayList;

public final class HeartBeatResult {
    public final String userAgent;
    public final ArrayList usedDates;

    public HeartBeatResult(String userAgent, ArrayList usedDates) {
        // Only userAgent is checked here, while equals and hashCode dereference both fields.
        if (userAgent == null) {
            throw new java.lang.NullPointerException("Null userAgent");
        }
        this.userAgent = userAgent;
        this.usedDates = usedDates;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof HeartBeatResult) {
            HeartBeatResult that = (HeartBeatResult) o;
            return this.userAgent.equals(that.userAgent)
                    && this.usedDates.equals(that.usedDates);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each field's hash is XORed in after multiplying by 1000003, so h = ((1 * 1000003) ^ ua)
        // * 1000003 ^ dates, and swapping the fields changes the result.
        int h = 1;
        h *= 1000003;
        h ^= this.userAgent.hashCode();
        h *= 1000003;
        h ^= this.usedDates.hashCode();
        return h;
    }

    @Override
    public final String toString() {
        return "HeartBeatResult{"
                + "userAgent=" + userAgent
                + ", usedDates=" + usedDates
                + "}";
    }
}
