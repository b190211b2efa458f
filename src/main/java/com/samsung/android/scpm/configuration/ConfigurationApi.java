/*
 * Routes each configuration operation through FaultBarrier and logs it by name. The constructor
 * creates the ScpmConfiguration that download, fetch and both statistics calls share.
 * forceDownload instead builds a fresh ScspConfiguration on each call and uses it at once. Where
 * callers pass an invoker id, name and version separately, they are packed into an Invoker here.
 */
package com.samsung.android.scpm.configuration;

import com.google.gson.JsonObject;
import com.samsung.scsp.common.Invoker;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Response;
import com.samsung.scsp.odm.dos.configuration.ConfigurationInfo;
import com.samsung.scsp.odm.dos.configuration.ContentInfo;
import com.samsung.scsp.odm.dos.configuration.ScpmConfiguration;
import com.samsung.scsp.odm.dos.configuration.ScspConfiguration;
import com.samsung.scsp.odm.dos.configuration.data.DownloadStatisticsReq;
import com.samsung.scsp.odm.dos.configuration.data.FetchStatisticsReq;

class ConfigurationApi {
    private static final Logger logger = Logger.get("ConfigurationApi");
    private ScpmConfiguration configuration;
    private ScspConfiguration scspConfiguration;

    public ConfigurationApi() {
        // The returned value is discarded; what matters is that newScpmConfiguration assigns the
        // configuration field, which the other methods read.
        FaultBarrier.get(() -> newScpmConfiguration(), null);
        logger.i("ConfigurationApi");
    }

    private ScspConfiguration newScspConfiguration() {
        return this.scspConfiguration = new ScspConfiguration();
    }

    private ScpmConfiguration newScpmConfiguration() {
        return this.configuration = new ScpmConfiguration();
    }

    public Response<Boolean> download(String contentKey, String filePath, String invokerId, String invokerName, String invokerVersion) {
        logger.i("downloadPolicy");
        // Boolean.FALSE is passed as FaultBarrier's second argument here, whereas fetch and
        // forceDownload pass null.
        return FaultBarrier.get(() -> this.configuration.download(contentKey, filePath, new Invoker(invokerId, invokerName, invokerVersion)), Boolean.FALSE);
    }

    public void downloadStatistics(DownloadStatisticsReq downloadStatisticsReq, Invoker invoker) {
        logger.i("downloadStatistics");
        // The statistics calls return nothing, so the lambda returns null only to fit the supplier
        // shape that FaultBarrier.get takes.
        FaultBarrier.get(() -> {
            this.configuration.downloadStatistics(downloadStatisticsReq, invoker);
            return null;
        }, null);
    }

    public Response<ConfigurationInfo> fetch(JsonObject payload, String invokerId, String invokerName, String invokerVersion) {
        logger.i("getConfiguration");
        return FaultBarrier.get(() -> this.configuration.list(payload, new Invoker(invokerId, invokerName, invokerVersion)), null);
    }

    public void fetchStatistics(FetchStatisticsReq fetchStatisticsReq, Invoker invoker) {
        logger.i("fetchStatistics");
        FaultBarrier.get(() -> {
            this.configuration.fetchStatistics(fetchStatisticsReq, invoker);
            return null;
        }, null);
    }

    public Response<ContentInfo> forceDownload(String appId, String contentKey, String filePath) {
        logger.i("forceDownload");
        // Creating the client must come first because the next line reads the field it assigns;
        // each call replaces the previous client.
        FaultBarrier.get(() -> newScspConfiguration(), null);
        return FaultBarrier.get(() -> this.scspConfiguration.download(appId, contentKey, filePath), null);
    }
}
