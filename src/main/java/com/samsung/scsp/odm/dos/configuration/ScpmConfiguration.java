/*
 * Provides an app's policy calls. list and download go to the framework's configuration client,
 * which is built with this decorator's app id. The two statistics posts go through this
 * decorator's own API control. The nested types declare those posts by annotation: the control
 * names the API class and the requests it accepts, and the spec gives each request its path. The
 * API attaches OdmDosTargetHeader.create to both requests, so their headers are built from the
 * request's Invoker parameter.
 */
package com.samsung.scsp.odm.dos.configuration;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.samsung.scsp.common.Invoker;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.api.AbstractApi;
import com.samsung.scsp.framework.core.api.AbstractApiControl;
import com.samsung.scsp.framework.core.api.ApiClass;
import com.samsung.scsp.framework.core.api.ApiSpec;
import com.samsung.scsp.framework.core.api.Post;
import com.samsung.scsp.framework.core.api.Requests;
import com.samsung.scsp.framework.core.decorator.AbstractDecorator;
import com.samsung.scsp.framework.core.decorator.SdkConfig;
import com.samsung.scsp.odm.dos.common.OdmDosTargetHeader;
import com.samsung.scsp.odm.dos.configuration.data.DownloadStatisticsReq;
import com.samsung.scsp.odm.dos.configuration.data.FetchStatisticsReq;

import lombok.SneakyThrows;

/**
 * The app's policy client: the policy list and files through the framework's configuration
 * client, and the download and fetch statistics, which carry the invoker's target headers.
 */
@SdkConfig(name = "com.samsung.scsp.odm.dos", version = "1.0.000001")
public class ScpmConfiguration extends AbstractDecorator {
    /**
     * This client handles list and download and holds its own state, separate from this
     * decorator's control.
     */
    private final com.samsung.scsp.framework.configuration.ScspConfiguration policies;

    @ApiClass(StatisticsApiImpl.class)
    @Requests({StatisticsApiSpec.DOWNLOAD_STATISTICS, StatisticsApiSpec.FETCH_STATISTICS})
    public static class StatisticsApiControlImpl extends AbstractApiControl {
        private StatisticsApiControlImpl() {
        }
    }

    @ApiSpec(StatisticsApiSpec.class)
    public static class StatisticsApiImpl extends AbstractApi {
        public StatisticsApiImpl() {
            // Both statistics requests use the same header function, so each carries the target
            // headers whenever the Invoker parameter holds them.
            attachHeaderFunction(StatisticsApiSpec.DOWNLOAD_STATISTICS, OdmDosTargetHeader::create);
            attachHeaderFunction(StatisticsApiSpec.FETCH_STATISTICS, OdmDosTargetHeader::create);
        }
    }

    public interface StatisticsApiSpec {
        @Post("/policy/v1/statistics/download")
        String DOWNLOAD_STATISTICS = "DOWNLOAD_STATISTICS";
        @Post("/policy/v1/statistics/fetch")
        String FETCH_STATISTICS = "FETCH_STATISTICS";
    }

    /**
     * Lets a checked exception from either constructor escape without a throws clause.
     */
    @SneakyThrows
    public ScpmConfiguration() {
        super(StatisticsApiControlImpl.class);
        // This is built only after super returns, because it takes getAppId() from the base.
        policies = new com.samsung.scsp.framework.configuration.ScspConfiguration(getAppId());
    }

    /** The policies of the apps in payload ({"apps":[{appId, appVersion, changePoint}]}). */
    public ConfigurationInfo list(JsonObject payload, Invoker invoker) throws ScspException {
        return policies.list(payload);
    }

    /** Downloads the file at downloadApi into filePath; true when a non-empty file arrived. */
    public boolean download(String downloadApi, String filePath, Invoker invoker) throws ScspException {
        return policies.download(downloadApi, filePath);
    }

    public void downloadStatistics(DownloadStatisticsReq request, Invoker invoker) {
        // Gson turns the request into a JSON tree, which for a plain object is a JsonObject, so
        // the cast holds. A null reason or an unset field is left out, because default Gson drops
        // nulls.
        execute(StatisticsApiSpec.DOWNLOAD_STATISTICS, (JsonObject) new Gson().toJsonTree(request), null, invoker);
    }

    public void fetchStatistics(FetchStatisticsReq request, Invoker invoker) {
        // The body carries the keys reason and targetAppIds, and a null value is omitted by
        // default Gson.
        execute(StatisticsApiSpec.FETCH_STATISTICS, (JsonObject) new Gson().toJsonTree(request), null, invoker);
    }
}
