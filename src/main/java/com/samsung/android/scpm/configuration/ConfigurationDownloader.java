/*
 * Fetches policy configuration files for a set of apps, stores them encrypted, records each app's
 * new sync state and notifies the receiver packages. Subclasses supply the app ids, a precondition
 * check and whether files may be fetched only on Wi-Fi. The public download first checks the
 * condition. It then builds a request from ConfigurationDataManager, asks ConfigurationApi for
 * file metadata, and downloads, size-checks and encrypts each file while writing item rows.
 * Finally it sends per-file broadcasts and, when the working policies enable it, download
 * statistics. It reschedules the policy job at the end on every path, and any per-file failure
 * clears the app's changePoint and lastSyncTime so the app is picked again at the next scheduled
 * run.
 */
package com.samsung.android.scpm.configuration;

import scpm.core.DiagMonWrapper;
import scpm.core.FileUtils;
import scpm.core.ScaWorkingPoliciesDownloader;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.samsung.android.scpm.configuration.statistics.DownloadStatInfo;
import com.samsung.android.scpm.configuration.statistics.FetchSkipInfo;
import com.samsung.scsp.common.AuthFunctionFactory;
import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.common.Invoker;
import com.samsung.scsp.common.ScspCipher;
import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Response;
import com.samsung.scsp.error.Result;
import com.samsung.scsp.framework.core.util.StringUtil;
import com.samsung.scsp.odm.dos.configuration.ConfigurationInfo;
import com.samsung.scsp.odm.dos.configuration.data.DownloadStatisticsReq;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

abstract class ConfigurationDownloader {
    private static final Logger logger = Logger.get("ConfigurationDownloader");
    private static final String POLICY_BROADCAST_MESSAGE_PREFIX = "com.samsung.android.scpm.policy.UPDATE.";

    public ConfigurationDownloader() {
    }

    /**
     * When true, each file needs Wi-Fi to be connected before it is downloaded.
     */
    public abstract boolean isStartOnWifi();

    /**
     * Checked before a scheduled download. When it fails, its rcode and rmsg are saved for every
     * queried app.
     */
    public abstract Result verifyCondition();

    /**
     * Supplies the app ids to fetch. An empty list skips the download but still reschedules.
     */
    public abstract List<String> queryAppIds();

    /**
     * Downloads the given apps directly. It skips the condition check, the stored error update and
     * the rescheduling that download(conditionId, ...) performs.
     */
    public Result downloadWithEvent(List<String> appIdList, String conditionId, String targetUserId, String reason) {
        return this.download(appIdList, conditionId, targetUserId, reason, true);
    }

    public FetchSkipInfo download(String conditionId, String targetUserId, String reason) {
        FetchSkipInfo fetchSkipInfo;
        List<String> congfigurationList = this.queryAppIds();
        if (congfigurationList.isEmpty()) {
            // Nothing to fetch: an empty reason and an empty list mean there is no skip to report.
            fetchSkipInfo = new FetchSkipInfo("", new ArrayList<>());
        } else {
            Result ret = this.verifyCondition();
            if (ret.success) {
                Result downloadRet = this.download(congfigurationList, conditionId, targetUserId, reason, true);
                sendBroadcastResult(downloadRet);
                // Any unsuccessful fetch is reported as a "network_failure" skip for all the
                // queried ids, whatever the server error was.
                fetchSkipInfo = downloadRet.success ? new FetchSkipInfo("", new ArrayList<>()) : new FetchSkipInfo("network_failure", congfigurationList);
                logger.i("download: " + downloadRet.rcode + ", " + downloadRet.rmsg);
            } else {
                // The condition failure is saved as rcode and rmsg on each app row, and its
                // message becomes the skip reason.
                congfigurationList.forEach(appId -> ConfigurationDataManager.update(appId, ret.rcode, ret.rmsg));
                sendBroadcastResult(ret);
                fetchSkipInfo = new FetchSkipInfo(ret.rmsg, congfigurationList);
                logger.i("not download : " + ret.rmsg + ", " + ret.rmsg);
            }
        }

        // Reached on every path, including the empty and failed ones, so rescheduling follows each
        // call.
        ConfigurationScheduler.setPolicyScheduler(ContextFactory.getApplicationContext());
        logger.i("finish download configuration");
        return fetchSkipInfo;
    }

    private Result download(@NonNull List<String> appIdList, String conditionId, String targetUserId, String reason, boolean needBroadCast) {
        logger.i("download");
        // No ids, or no stored row for any of them, means no request is sent and a plain Result is
        // returned.
        if (appIdList.isEmpty()) {
            return new Result();
        } else {
            JsonObject requestObject = ConfigurationDataManager.getAppIdListObject(appIdList);
            if (requestObject.size() == 0) {
                return new Result();
            } else {
                ConfigurationApi configurationApi = new ConfigurationApi();
                // The rewritten reason, for example "periodic_90", is used for the fetch, for
                // every file download and for the statistics Invoker.
                reason = this.checkPeriodicReason(reason);
                Response response = configurationApi.fetch(requestObject, conditionId, targetUserId, reason);
                // A failed metadata fetch leaves all app rows untouched and returns the Response
                // itself as the Result.
                if (!response.success) {
                    DiagMonWrapper.reportResult(response, "configuration");
                    return response;
                } else {
                    Map<String, List<ConfigurationItemVo>> result = new HashMap<>();
                    ConfigurationInfo configurationInfo = (ConfigurationInfo) response.obj;
                    saveDrsInfo(configurationInfo.isDrs, configurationInfo.ticketId);
                    // Every configuration starts as a failure with an empty reason, and each
                    // outcome below overwrites its entry. Files never reached after a break are
                    // therefore reported as failed with no reason.
                    Map<String, DownloadStatInfo> downloadStatisticsMap = makeDownloadStatInfoMap(configurationInfo.apps);
                    Iterator appIterator = configurationInfo.apps.iterator();

                    while (appIterator.hasNext()) {
                        ConfigurationInfo.appInfo appInfo = (ConfigurationInfo.appInfo) appIterator.next();
                        String changePoint = appInfo.changePoint;
                        // Taken once per app, before its files are fetched. On full success,
                        // update() stores this time plus one hour.
                        long lastSyncTime = System.currentTimeMillis();
                        List<ConfigurationItemVo> configurationList = new ArrayList<>();
                        Context context = ContextFactory.getApplicationContext();
                        Iterator configurationIterator = appInfo.configurations.iterator();

                        // A failed item resets changePoint and lastSyncTime so the app is fetched again
                        while (configurationIterator.hasNext()) {
                            ConfigurationInfo.Configuration configuration = (ConfigurationInfo.Configuration) configurationIterator.next();
                            // Checked before each file, so losing Wi-Fi partway through an app
                            // stops that app's remaining files. The next app checks again.
                            if (isStartOnWifi() && !UtilityFactory.get().wifiConnected.get()) {
                                logger.i("It must download configuration on wifi but wifi is disconnected");
                                downloadStatisticsMap.put(makeDownloadStatInfoMapKey(appInfo.appId, configuration.contentId), new DownloadStatInfo(configuration.contentId, configuration.contentVersion, false, 0L, "wifi_unstable"));
                                changePoint = null;
                                lastSyncTime = 0L;
                                break;
                            }

                            String filePath =
                                    context.getFilesDir()
                                            + "/configuration/";
                            FileUtils.ensureDirectory(filePath);
                            String targetFilePath = filePath + configuration.name + "." + configuration.file.extension;
                            // Canonical-path checks on both the plain and the encrypted name
                            // reject a name that resolves outside the directory, such as one
                            // starting with "../". Only that file is skipped and the loop
                            // continues.
                            if (!isInsideDirectory(filePath, targetFilePath)
                                    || !isInsideDirectory(filePath, filePath + configuration.name + "_encrypted." + configuration.file.extension)) {
                                logger.w("invalid configuration file name: " + configuration.name);
                                downloadStatisticsMap.put(makeDownloadStatInfoMapKey(appInfo.appId, configuration.contentId), new DownloadStatInfo(configuration.contentId, configuration.contentVersion, false, 0L, "file_broken"));
                                changePoint = null;
                                lastSyncTime = 0L;
                                continue;
                            }
                            Result downloadResult = configurationApi.download(configuration.file.downloadApi, targetFilePath, conditionId, targetUserId, reason);
                            if (downloadResult.success) {
                                File sourceFile = new File(targetFilePath);
                                // A size that differs from the declared size marks the file broken
                                // and records the actual length. For example, 1000 bytes received
                                // against 1024 declared reports 1000.
                                if (sourceFile.length() != configuration.file.size) {
                                    logger.w("download failed: " + downloadResult.rcode + ", msg: " + downloadResult.rmsg);
                                    downloadStatisticsMap.put(makeDownloadStatInfoMapKey(appInfo.appId, configuration.contentId), new DownloadStatInfo(configuration.contentId, configuration.contentVersion, false, sourceFile.length(), "file_broken"));
                                    changePoint = null;
                                    lastSyncTime = 0L;
                                } else {
                                    logger.i("download completed.");
                                    long fileSize = sourceFile.length();
                                    String targetEncryptPath = filePath + configuration.name + "_encrypted." + configuration.file.extension;
                                    File targetFile = new File(targetEncryptPath);
                                    logger.i("addId : " + AuthFunctionFactory.get().getAppId());
                                    // The cipher is built from the context and the app id returned
                                    // by AuthFunctionFactory. It writes the encrypted copy next to
                                    // the plain file.
                                    ScspCipher scspCipher = ScspCipher.create(context, AuthFunctionFactory.get().getAppId());
                                    boolean success = false;
                                    try {
                                        success = scspCipher.encrypt(sourceFile, targetFile);
                                    } catch (Throwable e) {
                                        DiagMonWrapper.reportError("INTERNAL_AGENT_ERROR", "configuration", e);
                                    }
                                    if (success) {
                                        ContentValues values = ConfigurationItemDataManager.toContentValue(appInfo.appId, configuration);
                                        // The item row points at the encrypted copy, because the
                                        // plain file is deleted below.
                                        values.put("filePath", targetEncryptPath);
                                        ConfigurationItemDataManager.add(configuration.name, values);
                                        configurationList.add(ConfigurationItemDataManager.toConfigurationItemVo(configuration));
                                        downloadStatisticsMap.put(makeDownloadStatInfoMapKey(appInfo.appId, configuration.contentId), new DownloadStatInfo(configuration.contentId, configuration.contentVersion, true, fileSize, ""));
                                    } else {
                                        logger.i("encryption failed.");
                                        // Removes any partial encrypted output.
                                        FileUtils.deleteFile(targetFile);
                                        downloadStatisticsMap.put(makeDownloadStatInfoMapKey(appInfo.appId, configuration.contentId), new DownloadStatInfo(configuration.contentId, configuration.contentVersion, false, 0L, "encryption_failure"));
                                        changePoint = null;
                                        lastSyncTime = 0L;
                                    }
                                }

                                // The plain download is deleted after every successful transfer,
                                // whether the size check and the encryption passed or not.
                                FileUtils.deleteFile(sourceFile);
                                continue;
                            }

                            DiagMonWrapper.reportResult(response, "configuration");
                            logger.i(" configuration file download failed ");
                            // A failed transfer counts as a network failure. Unlike a rejected
                            // name, it stops this app's remaining files.
                            downloadStatisticsMap.put(makeDownloadStatInfoMapKey(appInfo.appId, configuration.contentId), new DownloadStatInfo(configuration.contentId, configuration.contentVersion, false, 0L, "network_failure"));
                            changePoint = null;
                            lastSyncTime = 0L;
                            break;
                        }

                        // Only apps with at least one stored file get broadcasts.
                        if (!configurationList.isEmpty()) {
                            result.put(appInfo.appId, configurationList);
                        }

                        // Runs for every app in the response. After any failure it stores a null
                        // changePoint and lastSyncTime 3600000, so the app is picked again. After
                        // full success, lastSyncTime is the app's start time plus one hour.
                        ConfigurationDataManager.update(appInfo, changePoint, lastSyncTime);
                    }

                    // Both callers in this class pass true for needBroadCast.
                    if (!result.isEmpty() && needBroadCast) {
                        this.sendUpdateEvent(result);
                    }

                    // The map is empty only when the response listed no configurations.
                    if (downloadStatisticsMap.isEmpty()) {
                        return new Result();
                    } else {
                        // Statistics are sent, as one batch, only when the working policies enable
                        // them.
                        if (ScaWorkingPoliciesDownloader.getWorkingPolicies().statistics.configuration.enabledDownloadConfigurations) {
                            this.sendStatistics(new ArrayList<>(downloadStatisticsMap.values()), new Invoker(conditionId, targetUserId, reason));
                        } else {
                            logger.i("disabled download configurations");
                        }

                        return new Result();
                    }
                }
            }
        }
    }

    // For periodic runs, appends the minutes elapsed since the previous schedule (within a day)
    private String checkPeriodicReason(String reason) {
        long minute;
        // Reasons other than "periodic" are returned unchanged.
        if ("periodic".equals(reason)) {
            long prevScheduleTime = ConfigurationPreferencesFactory.get().prevScheduleTime.get();
            // A stored time of 1000000000000L is reported as a fixed 720 minutes.
            if (prevScheduleTime == 1000000000000L) {
                minute = 720L;
            } else {
                minute = System.currentTimeMillis() - prevScheduleTime;
                // Elapsed milliseconds become whole minutes modulo one day. For example, 90
                // minutes gives "periodic_90", and 1500 minutes gives 1500 % 1440 = 60, so
                // "periodic_60".
                minute = minute / 60000L % 1440L;
            }

            logger.i("periodicMin : " + minute);
            reason = reason + "_" + minute;
        }

        logger.i("reason : " + reason);
        return reason;
    }

    /**
     * Resolves both paths canonically, which removes ".." segments and follows links, then
     * requires the target to start with the directory plus a separator. A sibling such as
     * "configuration2/x" therefore does not match, and an IOException counts as outside.
     */
    private static boolean isInsideDirectory(String directory, String path) {
        try {
            String base = new File(directory).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The isDrs flag is always stored. ticketId is stored only when non-empty, so an empty one
     * keeps the previous value.
     */
    private void saveDrsInfo(boolean isDrs, String ticketId) {
        ConfigurationPreferencesFactory.get().isDrs.accept(isDrs);
        if (!StringUtil.isEmpty(ticketId)) {
            ConfigurationPreferencesFactory.get().ticketId.accept(ticketId);
        }

    }

    /**
     * Keys each configuration by appId and contentId, so two entries with the same pair collapse
     * into one.
     */
    private Map<String, DownloadStatInfo> makeDownloadStatInfoMap(List<ConfigurationInfo.appInfo> apps) {
        Map<String, DownloadStatInfo> downloadStatisticsMap = new HashMap<>();
        Iterator appIterator = apps.iterator();

        while (appIterator.hasNext()) {
            ConfigurationInfo.appInfo appInfo = (ConfigurationInfo.appInfo) appIterator.next();
            Iterator configurationIterator = appInfo.configurations.iterator();

            while (configurationIterator.hasNext()) {
                ConfigurationInfo.Configuration configuration = (ConfigurationInfo.Configuration) configurationIterator.next();
                downloadStatisticsMap.put(makeDownloadStatInfoMapKey(appInfo.appId, configuration.contentId), new DownloadStatInfo(configuration.contentId, configuration.contentVersion, false, 0L, ""));
            }
        }

        return downloadStatisticsMap;
    }

    /**
     * Joins the two ids with an underscore; for example, appId "a1" and contentId "c7" give
     * "a1_c7".
     */
    private String makeDownloadStatInfoMapKey(String appId, String contentId) {
        return appId + "_" + contentId;
    }

    private void sendBroadcastResult(Result ret) {
        (new Result.Holder()).result = ret;
    }

    /**
     * Maps each collected entry to a request item and sends them all in one DownloadStatisticsReq
     * with the caller's Invoker.
     */
    private void sendStatistics(List<DownloadStatInfo> downloadStatisticsInfo, Invoker invoker) {
        logger.i("sendStatistics download configurations");
        List<DownloadStatisticsReq.DownloadStatistics> downloadStatistics = downloadStatisticsInfo.stream().map(ConfigurationDownloader::buildDownloadStatistics).collect(Collectors.toList());
        ConfigurationApi mConfigurationApi = new ConfigurationApi();
        DownloadStatisticsReq request = new DownloadStatisticsReq(downloadStatistics);
        mConfigurationApi.downloadStatistics(request, invoker);
    }

    /**
     * Copies id, version and success into the request item, then its reason and fileSize.
     * Successful files carry an empty reason.
     */
    private static DownloadStatisticsReq.DownloadStatistics buildDownloadStatistics(DownloadStatInfo downloadStatInfo) {
        DownloadStatisticsReq.DownloadStatistics downloadStatistics = new DownloadStatisticsReq.DownloadStatistics(downloadStatInfo.id, downloadStatInfo.version, downloadStatInfo.success);
        downloadStatistics.reason = downloadStatInfo.reason;
        downloadStatistics.fileSize = downloadStatInfo.fileSize;
        return downloadStatistics;
    }

    /**
     * Looks up the stored rows of the apps that got files to find each receiver package. It then
     * sends one broadcast per stored file, using the action prefix plus the configuration name and
     * setting the receiver as the explicit package. An app id with no row gets no broadcast.
     */
    private void sendUpdateEvent(Map<String, List<ConfigurationItemVo>> downloadedConfigurations) {
        logger.i("sendUpdateEvent");
        List<ConfigurationVo> packageList = ConfigurationDataManager.getPackageListObject(downloadedConfigurations.keySet().toArray(new String[0]));
        if (packageList.size() > 0) {
            Iterator packageIterator = packageList.iterator();

            while (packageIterator.hasNext()) {
                ConfigurationVo packageInfo = (ConfigurationVo) packageIterator.next();
                logger.i("appId : " + packageInfo.appId + ", receiverPackageName : " + packageInfo.receiverPackageName);
                List<ConfigurationItemVo> configurations = downloadedConfigurations.get(packageInfo.appId);
                if (configurations != null && configurations.size() > 0) {
                    Iterator configurationIterator = configurations.iterator();

                    while (configurationIterator.hasNext()) {
                        ConfigurationItemVo configuration = (ConfigurationItemVo) configurationIterator.next();
                        Intent intent = new Intent(POLICY_BROADCAST_MESSAGE_PREFIX + configuration.name);
                        logger.d(() -> "sendUpdateEvent: " + packageInfo.receiverPackageName + ", policyName: " + configuration.name + ", policyVersion: " + configuration.contentVersion);
                        intent.setPackage(packageInfo.receiverPackageName);
                        ContextFactory.getApplicationContext().sendBroadcast(intent);
                    }
                }
            }
        }

    }
}
