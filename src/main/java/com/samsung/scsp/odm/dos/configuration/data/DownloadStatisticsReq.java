/*
 * Request body for the download statistics post, serialized by Gson. It holds a list of per-policy
 * records. id, version and success are fixed at construction, while reason and fileSize are
 * optional and set afterwards. A null reason is dropped from the JSON, and fileSize stays 0 unless
 * it is set.
 */
package com.samsung.scsp.odm.dos.configuration.data;

import java.util.List;

/** How each policy download went, sent to the cloud. */
public class DownloadStatisticsReq {
    public final List<DownloadStatistics> downloadStatistics;

    public DownloadStatisticsReq(List<DownloadStatistics> downloadStatistics) {
        this.downloadStatistics = downloadStatistics;
    }

    public static class DownloadStatistics {
        public final String id;
        public final int version;
        public final boolean success;
        public String reason;
        public long fileSize;

        public DownloadStatistics(String id, int version, boolean success) {
            this.id = id;
            this.version = version;
            this.success = success;
        }
    }
}
