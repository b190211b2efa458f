/*
 * Runs one of two upload flows chosen by mode and reacts to their outcomes. In mode 0, prepare
 * obtains an smpid from the server and stores it in the opt-in settings. Success or failure is
 * reported through SmpActionHandler broadcasts. In other modes, prepare obtains a webid when none
 * is stored, and failures bump "upload_fail_count" in the same settings and schedule a retry
 * alarm. Settings reads and writes are done under the settings object's lock. Both flows send
 * SmpIdRequest and handle a failed response with handleHttpError.
 */
package smp;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONObject;

import app.marketing2.OptInSettings;
import app.storage.SmpDatabase;
import util.DeviceStateUtils;
import util.Logger2;
import config.Config;
import util.ErrorLogger;
import smp.core.SmpHelper;
import smp.handler.SmpActionHandler;

public final class AnalyticsSender extends com.samsung.context.sdk.samsunganalytics.internal.sender.AbstractSender {
    public final int mode; // 0: smpid issue flow, otherwise: webid issue flow

    public AnalyticsSender(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    /**
     * Mode 0 ages the stored rows and reports failure without retrying; other modes age the rows,
     * count the failure and schedule a retry.
     */
    @Override
    public final void onUploadFail(String errorCode, String errorMessage) {
        switch (mode) {
            case 0: {
                AnalyticsDataManager.markFailedAndPrune(this.context);
                SmpActionHandler.broadcastSmpInitFail(this.context, errorCode, errorMessage);
                break;
            }
            default: {
                AnalyticsDataManager.markFailedAndPrune(this.context);

                OptInSettings settings = (OptInSettings) this.settings;
                int failCount;
                synchronized (settings) {
                    failCount = settings.getInt(0, "upload_fail_count");
                }
                // The count grows by one per failure and picks the delay in scheduleRetry.
                int newFailCount = failCount + 1;
                settings.setUploadFailCount(newFailCount);
                scheduleRetry(newFailCount);
                break;
            }
        }
    }

    /**
     * Mode 0 turns the code into a broadcast error id. Other modes count the failure and retry
     * unless it is a 4xx response.
     */
    @Override
    public final void handleHttpError(int errorCode, String message) {
        switch (mode) {
            case 0: {
                super.handleHttpError(errorCode, message);
                String errorId;
                String errorMsg;
                // Codes below 1000 are server statuses (for example 503 gives SMP_0501). 1002,
                // 1003 and 1010 give SMP_0301, and 1015 gives SMP_0502. Any other code, such as
                // 1008, gives SMP_0401.
                if (errorCode < 1000) {
                    errorId = "SMP_0501";
                    errorMsg = "Internal server error - " + errorCode + ":" + message;
                } else if (errorCode == 1002 || errorCode == 1003 || errorCode == 1010) {
                    errorId = "SMP_0301";
                    errorMsg = "Network is not available";
                } else if (errorCode == 1015) {
                    errorId = "SMP_0502";
                    errorMsg = "Invalid server response";
                } else {
                    errorId = "SMP_0401";
                    errorMsg = "Internal error";
                }
                SmpActionHandler.broadcastSmpInitFail(this.context, errorId, errorMsg);
                break;
            }
            default: {
                super.handleHttpError(errorCode, message);
                Logger2.warn("a", "response code : " + errorCode + ", msg : " + message);

                OptInSettings settings = (OptInSettings) this.settings;
                int failCount;
                synchronized (settings) {
                    failCount = settings.getInt(0, "upload_fail_count");
                }
                // The count rises for every error, including 4xx ones. So 404 raises it without
                // scheduling, while 503, or internal code 1008 (at least 500), calls
                // scheduleRetry.
                int newFailCount = failCount + 1;
                settings.setUploadFailCount(newFailCount);
                // client errors (4xx) are not retried
                if (errorCode < 400 || errorCode >= 500) {
                    scheduleRetry(newFailCount);
                }
                break;
            }
        }
    }

    /**
     * Mode 0 records the first upload time once and broadcasts success after the response is
     * handled; other modes only apply config and handle the result.
     */
    @Override
    public final void onUploadSuccess(InitRequest request, String responseBody) {
        switch (this.mode) {
            case 0: {
                // A positive stored time means it was set by an earlier success and is never
                // overwritten.
                if (((OptInSettings) this.settings).getFirstUploadTime() > 0L) {
                    Logger2.info("a", "already have first upload time. skip setting firstUploadTime");
                } else {
                    try {
                        // getLong throws when "initsts" is missing or not numeric. The catch then
                        // broadcasts SMP_0502 and returns, so no config is applied and no success
                        // is sent.
                        long initstSts = new JSONObject(responseBody).getLong("initsts");
                        OptInSettings settings = (OptInSettings) this.settings;
                        synchronized (settings) {
                            settings.putLong("smp_first_upload_time", initstSts);
                        }
                    } catch (Exception e) {
                        ErrorLogger.logException(e, new StringBuilder("invalid server response. "), "a");
                        SmpActionHandler.broadcastSmpInitFail(this.context, "SMP_0502", "Invalid server response");
                        return;
                    }
                }
                // Config is applied before the result is handled, and success is broadcast only
                // after both.
                this.applyServerConfig(responseBody);
                this.handleUploadResult(request);
                SmpActionHandler.broadcastSmpInitSuccess(this.context, true);
                break;
            }
            default: {
                this.applyServerConfig(responseBody);
                this.handleUploadResult(request);
                break;
            }
        }
    }

    /**
     * Returns true when the needed id is already stored or was obtained now. Returns false after
     * reporting a failure, by broadcast in mode 0 or through handleHttpError otherwise.
     */
    @Override
    public final boolean prepare() {
        switch (this.mode) {
            case 0: {
                // issue an smpid unless one is already stored
                String appId = (String) this.appId;
                // Without an appId no request can be addressed, so init fails at once with
                // SMP_0401.
                if (TextUtils.isEmpty(appId)) {
                    Logger2.error("a", "request fail. appid null");
                    SmpActionHandler.broadcastSmpInitFail(this.context, "SMP_0401", "Internal error");
                    return false;
                }
                Context ctx = this.context;
                boolean spsMode = DeviceStateUtils.isSpsMode(ctx);
                String smpId = (String) this.smpId;
                // In SPS mode the stored "random_smpid_generated" flag decides whether to skip;
                // otherwise a non-empty smpId field does.
                if (spsMode) {
                    OptInSettings settings = OptInSettings.getInstance(ctx);
                    boolean hasRandom;
                    synchronized (settings) {
                        hasRandom = settings.getBoolean("random_smpid_generated");
                    }
                    if (hasRandom) {
                        Logger2.info("a", "already have random smpid. skip generation");
                        return true;
                    }
                } else if (!TextUtils.isEmpty(smpId)) {
                    Logger2.info("a", "already have smpid. skip generation");
                    return true;
                }
                String deviceId;
                // In SPS mode a deviceid is required and is sent as "did". Otherwise it stays
                // null, so SmpIdRequest leaves "did" out of the body.
                if (spsMode) {
                    deviceId = kotlin.reflect.full.a_2.querySppValue(ctx, "deviceid");
                    if (TextUtils.isEmpty(deviceId)) {
                        Logger2.error("a", "request fail. seed null");
                        SmpActionHandler.broadcastSmpInitFail(ctx, "SMP_0102", "Fail to create smp id. Device Id is not available");
                        return false;
                    }
                } else {
                    deviceId = null;
                }
                // A null smpid makes SmpIdRequest send an issue body without "smpid".
                com.samsung.android.sdk.smp.common.network.NetworkResult result =
                    com.samsung.android.sdk.smp.common.network.NetworkHelper.sendRequest(
                        ctx, new SmpIdRequest(appId, deviceId, null), 30);
                String responseBody = (String) result.body;
                if (result.success) {
                    OptInSettings s = (OptInSettings) this.settings;
                    try {
                        JSONObject json = new JSONObject(responseBody);
                        if (DeviceStateUtils.isSpsMode(ctx)) {
                            // getString throws when the key is absent, which lands in the catch;
                            // this check adds the empty-string case, and both end in SMP_0502.
                            String spsDeviceId = json.getString("deviceid");
                            if (TextUtils.isEmpty(spsDeviceId)) {
                                Logger2.error("a", "invalid server response. sps deviceid null");
                                SmpActionHandler.broadcastSmpInitFail(ctx, "SMP_0502", "Invalid server response");
                                return false;
                            }
                            // The returned SPS deviceid must be stored successfully before the
                            // smpid is accepted; otherwise init fails with SMP_0401.
                            if (!kotlin.reflect.full.a_2.setDeviceIdFilter(ctx, spsDeviceId)) {
                                Logger2.error("a", "fail to set sps deviceid");
                                SmpActionHandler.broadcastSmpInitFail(ctx, "SMP_0401", "Internal error");
                                return false;
                            }
                        }
                        // As with deviceid, a missing key throws into the catch and an empty value
                        // is caught here; both report SMP_0502.
                        String returnedSmpId = json.getString("smpid");
                        if (TextUtils.isEmpty(returnedSmpId)) {
                            Logger2.error("a", "invalid server response. smpid is null");
                            SmpActionHandler.broadcastSmpInitFail(ctx, "SMP_0502", "Invalid server response");
                            return false;
                        }
                        synchronized (s) {
                            // Stored in settings and in the field, so later steps of this sender
                            // see the new id without reloading.
                            s.putString("smpid", returnedSmpId);
                        }
                        this.smpId = returnedSmpId;
                        // optString yields an empty string when "webid" is absent, so a webid is
                        // optional in this response.
                        String webId = json.optString("webid");
                        if (!TextUtils.isEmpty(webId)) {
                            synchronized (s) {
                                s.putString("webid", webId);
                            }
                        }
                        return true;
                    } catch (Exception e) {
                        ErrorLogger.logException(e, new StringBuilder("invalid server response. "), "a");
                        SmpActionHandler.broadcastSmpInitFail(ctx, "SMP_0502", "Invalid server response");
                        return false;
                    }
                } else {
                    // In mode 0 this maps the transport code to an SMP error broadcast.
                    this.handleHttpError(result.code, responseBody);
                    return false;
                }
            }
            default: {
                // issue a webid when none is stored yet
                OptInSettings settings = (OptInSettings) this.settings;
                // A stored webid makes this flow a no-op that returns true.
                if (TextUtils.isEmpty(settings.getWebId())) {
                    Logger2.info("a", "webid is empty. request to issue");
                    String smpId = (String) this.smpId;
                    String appId = (String) this.appId;
                    // Code 1008 goes to the non-zero-mode branch of handleHttpError, so it is
                    // counted and retried.
                    if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(smpId)) {
                        this.handleHttpError(1008, "webid request fail. appid/smpid is empty");
                        return false;
                    } else {
                        Context ctx2 = this.context;
                        String deviceId2 = null;
                        if (DeviceStateUtils.isSpsMode(ctx2)) {
                            deviceId2 = kotlin.reflect.full.a_2.querySppValue(ctx2, "deviceid");
                            if (TextUtils.isEmpty(deviceId2)) {
                                this.handleHttpError(1008, "webid request fail. sps seed is empty");
                                return false;
                            }
                        }
                        // Passing smpId here adds "smpid" to the body, unlike the issue call in
                        // mode 0.
                        com.samsung.android.sdk.smp.common.network.NetworkResult result2 =
                            com.samsung.android.sdk.smp.common.network.NetworkHelper.sendRequest(
                                ctx2, new SmpIdRequest(appId, deviceId2, smpId), 30);
                        String body = (String) result2.body;
                        if (result2.success) {
                            try {
                                JSONObject json2 = new JSONObject(body);
                                String webId = json2.optString("webid");
                                // A success without "webid" still returns true; the next prepare
                                // asks again because the stored webid is still empty.
                                if (!TextUtils.isEmpty(webId)) {
                                    synchronized (settings) {
                                        settings.putString("webid", webId);
                                    }
                                }
                            } catch (Exception e) {
                                ErrorLogger.logException(e, new StringBuilder("invalid server response. "), "a");
                                // An unparsable body is reported as code 1015, which is counted
                                // and retried.
                                this.handleHttpError(1015, "server response error");
                                return false;
                            }
                        } else {
                            this.handleHttpError(result2.code, body);
                            return false;
                        }
                    }
                }
                return true;
            }
        }
    }

    /**
     * Delays the next upload alarm according to failCount and whether feedback is pending in the
     * database.
     */
    public void scheduleRetry(int failCount) {
        HashSet marketingSet = com.samsung.android.sdk.smp.marketing.FeedbackUtil.activeFeedbackIds;
        Context ctx = this.context;
        boolean hasPending = false;
        SmpDatabase db = SmpDatabase.open(ctx);
        if (db != null) {
            // The database is closed right after reading, before any alarm is scheduled.
            HashMap feedbacks = db.getPendingFeedbacks();
            db.close();
            if (feedbacks.size() <= 0) {
                hasPending = false;
            } else {
                hasPending = true;
            }
            // pending feedback: retry with a delay cycling through 1..7 intervals
            if (hasPending) {
                // The multiplier cycles 1..7: failCount 1 gives 1 interval, 7 gives 7, and 8 wraps
                // back to 1.
                long delay = ((failCount - 1) % 7 + 1) * Config.retryInterval;
                SmpHelper.scheduleUploadAlarm(ctx, System.currentTimeMillis() + delay);
                return;
            }
        }
        // With no pending feedback, or when the database cannot be opened, only the first three
        // failures get a fixed retryDelay; from the fourth on nothing is scheduled.
        if (failCount <= 3) {
            SmpHelper.scheduleUploadAlarm(ctx, System.currentTimeMillis() + Config.retryDelay);
        }
    }
}
