// Stand-in for the analytics SDK's exception (the maker's SDK, not served): what a log that
// cannot be built throws on a debug build.
package com.samsung.context.sdk.samsunganalytics;

public class AnalyticsException extends RuntimeException {
    public AnalyticsException(String message) {
        super(message);
    }
}
