package com.samsung.android.scpm.configuration;

import com.samsung.android.scpm.configuration.statistics.DownloadStatInfo;

import java.util.function.Function;

/**
 * Untyped Function. The input must be a DownloadStatInfo, or the cast throws.
 */
public final class DownloadStatInfoMapper implements Function {

    @Override
    public final Object apply(Object obj) {
        return ConfigurationDownloader.toDownloadStatistics((DownloadStatInfo) obj);
    }

    public DownloadStatInfoMapper() {
    }
}
