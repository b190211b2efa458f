/*
 * Request body for the fetch statistics post. Its two final fields become the JSON keys reason and
 * targetAppIds when Gson serializes it.
 */
package com.samsung.scsp.odm.dos.configuration.data;

import java.util.List;

/** The apps whose policy fetch was skipped, and why, sent to the cloud. */
public class FetchStatisticsReq {
    public final String reason;
    public final List<String> targetAppIds;

    public FetchStatisticsReq(String reason, List<String> targetAppIds) {
        this.reason = reason;
        this.targetAppIds = targetAppIds;
    }
}
