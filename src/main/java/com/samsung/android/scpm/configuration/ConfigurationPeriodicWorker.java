/*
 * WorkManager worker that runs one configuration update pass and reports the apps that were
 * skipped. Wifi takes priority: with wifi the worker runs the wifi downloader. Otherwise, with a
 * mobile connection and a false FaultBarrier check, it runs the mobile downloader and also reports
 * the apps held back for wifi. With neither connection it only re-arms the scheduler. A
 * downloader's FetchSkipInfo is forwarded only when isNeedCollect is true, and every statistics
 * send is gated by a working-policies flag.
 */
package com.samsung.android.scpm.configuration;

import core.IndexedBooleanSupplier;

import scpm.core.ScaWorkingPoliciesDownloader;
import scpm.core.SignatureFetcher;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.samsung.android.scpm.configuration.statistics.FetchSkipInfo;
import com.samsung.scsp.common.AuthFunctionFactory;
import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.common.Invoker;
import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.odm.dos.configuration.data.FetchStatisticsReq;

public class ConfigurationPeriodicWorker extends Worker {
    public static final String TAG = "ConfigurationPeriodicWorker";
    private static final Logger logger = Logger.get("ConfigurationPeriodicWorker");
    /**
     * Created per worker instance and used only in the mobile branch, where it gathers the apps
     * that wait for wifi.
     */
    private final WifiTargetAppCollector wifiTargetAppCollector = new WifiTargetAppCollector();

    public ConfigurationPeriodicWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        logger.i("onCreate: start Configuration update service.");
    }

    @NonNull
    @Override
    public Result doWork() {
        // The same reason, package signature and auth app id are passed to each downloader call
        // and to each Invoker below.
        String reason = getInputData().getString("reason");
        String callingPackageName = SignatureFetcher.fetchSignature(ContextFactory.getApplicationContext().getPackageName());

        logger.i("doWork: start Configuration update service.");

        boolean isWifiConnected = UtilityFactory.get().wifiConnected.get();
        FetchSkipInfo skipInfo = null;

        if(isWifiConnected) {
            ConfigurationWifiNetworkDownloader wifiDownloader = new ConfigurationWifiNetworkDownloader();
            FetchSkipInfo downloadSkipInfo = wifiDownloader.download(
                    AuthFunctionFactory.get().getAppId(),
                    callingPackageName,
                    reason);
            if (downloadSkipInfo.isNeedCollect()) {
                skipInfo = downloadSkipInfo;
            }

        } else if(UtilityFactory.get().mobileConnected.get() &&
                !(Boolean) FaultBarrier.get(new IndexedBooleanSupplier(25), Boolean.FALSE).obj){

            ConfigurationMobileNetworkDownloader mobileNetworkDownloader = new ConfigurationMobileNetworkDownloader();
            FetchSkipInfo downloadSkipInfo = mobileNetworkDownloader.download(
                    AuthFunctionFactory.get().getAppId(),
                    callingPackageName,
                    reason);
            if (downloadSkipInfo.isNeedCollect()) {
                skipInfo = downloadSkipInfo;
            }

            // Sent through sendStatistics on every mobile pass with reason "mobile", separately
            // from the downloader's own skip info.
            FetchSkipInfo rawSkipInfo = new FetchSkipInfo(
                    "mobile",
                    wifiTargetAppCollector.collect());

            // report the apps that were left for a wifi connection
            sendStatistics(rawSkipInfo, new Invoker(
                    AuthFunctionFactory.get().getAppId(),
                    callingPackageName,
                    reason));
        } else {
            logger.i("There is no network, update next schedule");
            // No download happens on this path; only the next schedule is set.
            ConfigurationScheduler.setPolicyScheduler(ContextFactory.getApplicationContext());
        }

        if (skipInfo != null) {
            sendStatistics(skipInfo, new Invoker(
                    AuthFunctionFactory.get().getAppId(),
                    callingPackageName,
                    reason));
        }

        // No branch returns retry or failure; success is returned after each of the three paths.
        return Result.success();
    }

    private FetchStatisticsReq convert(FetchSkipInfo skipInfo) {
        return new FetchStatisticsReq(
                skipInfo.reason,
                skipInfo.targetAppIds);
    }

    private void sendStatistics(FetchSkipInfo skipInfo, Invoker invoker) {
        // When the flag is off, the skip info is only logged and no request is made.
        if(ScaWorkingPoliciesDownloader.getWorkingPolicies().statistics.configuration.enabledDownloadConfigurations) {
            logger.i("sendStatistics fetch-skipped : " + skipInfo.reason);
            new ConfigurationApi().fetchStatistics(convert(skipInfo), invoker);
        }else {
            logger.i("fetch-skipped is disabled because of sca-working-policies");
        }
    }

}
