/*
 * Carries one marketing message through its life on the device: downloading and unzipping its
 * resource, an optional status query to the server, picking a display time that avoids
 * do-not-disturb hours and is spread at random, and finally showing it as a notification or a
 * popup. Each stage ends by scheduling the next as a MarketingTask through SmpHelper, keyed by
 * marketingId and tagged with a marketing_sub_action such as download_res, get_marketing_status or
 * display. Progress is kept in SmpDatabase as a MarketingState plus a per-message fail counter,
 * which the retry paths read and reset. Failures raised through failWithEvent or markFailed record
 * a FeedbackEvent, but they only move the state to FAILED while it is one of the three INCOMP
 * states. Subclasses picked by create supply canDisplay.
 */
package com.samsung.android.sdk.smp.marketing;

import preferences.PushPreferences;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Pair;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.samsung.android.sdk.smp.SmpConstants;
import com.samsung.android.sdk.smp.common.constants.FeedbackEvent;
import com.samsung.android.sdk.smp.common.constants.MarketingState;
import com.samsung.android.sdk.smp.common.exception.InternalException;
import com.samsung.android.sdk.smp.common.network.FileDownloadRequest;
import com.samsung.android.sdk.smp.common.network.NetworkHelper;
import com.samsung.android.sdk.smp.common.network.NetworkResult;
import com.samsung.android.sdk.smp.task.STask$MarketingAction;

import config.Config;
import config.RetryTiming;
import notify.DisplayRequest;
import notify.NotificationHelper;
import smp.handler.ErrorReporter;
import smp.handler.SmpActionHandler;
import util.ErrorLogger;
import app.marketing.util.MarketingTask;
import app.marketing.util.MarketingUtils;
import smp.core.SmpHelper;
import service.SmpService;
import app.marketing2.FcmSettings;
import app.marketing2.OptInSettings;
import app.storage.SmpDatabase;
import util.DeviceStateUtils;
import util.Logger2;
import smp.TimeOfDay;
import util.TimeRange;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are public and mutable so creators, and MarketingUtils.loadMarketingResource (which
 * parseResource hands this object), can fill them in. A value of -1 in the cap fields, in
 * statusDelayMinutes or in doNotDisturbStartHour turns the matching feature off, as the checks
 * below show.
 */
public abstract class MarketingMessage {
    /**
     * Together with the two arrays below, this shapes the status-check retry in
     * handleGetStatusError. With statusDelayMinutes 10, failure 1 gives 10/6 minutes, which is
     * raised to the 5-minute floor. Any result above one hour is cut to MAX_RETRY_INTERVAL.
     */
    public static final long MAX_RETRY_INTERVAL = Config.HOUR;
    /**
     * These are floors per failure bucket: index 0 serves fail counts 0 and 1, index 1 serves
     * count 2, and index 2 serves count 3.
     */
    public static final long[] MIN_RETRY_INTERVALS = new long[]{5 * Config.MINUTE, 10 * Config.MINUTE, 15 * Config.MINUTE};
    /**
     * Divisors of the status delay, using the same bucket indexes as MIN_RETRY_INTERVALS, so later
     * retries wait a larger share of the delay.
     */
    public static final int[] RETRY_DIVISORS = new int[]{6, 3, 2};
    public final String marketingId;
    public final String marketingType;
    public final String managerType;
    public final int displayId;
    /**
     * toBundle puts this into the display bundle, and the popup path turns the bundle's
     * channel_type into a notification channel id.
     */
    public int channelType;
    /**
     * When true, display skips parseResource; otherwise display parses the resource first and
     * stops if that fails.
     */
    public boolean resourceReady;
    public long startMillis;
    public long endMillis;
    /**
     * Only the value "local" matters here. With it, startMillis, endMillis and scheduledMillis go
     * through toLocalTime and the display hours are used as stored. Any other value keeps the
     * millis as they are and shifts the hours through applyTimezoneOffset.
     */
    public String timeType;
    public int displayStartHour;
    public int displayStartMinute;
    public int displayEndHour;
    public int displayEndMinute;
    /**
     * A doNotDisturbStartHour of -1 turns off the do-not-disturb split in scheduleDisplayTime. The
     * four fields form a [start, end) window, as the log text there shows.
     */
    public int doNotDisturbStartHour;
    public int doNotDisturbStartMinute;
    public int doNotDisturbEndHour;
    public int doNotDisturbEndMinute;
    public boolean pLink;
    /**
     * Upper bound, in minutes, for the random delay added in randomizeDisplayTime.
     */
    public int randomMinutes;
    /**
     * Lead time in minutes before expectedDisplayMillis for the SCREEN_ON task; zero or less turns
     * it off in scheduleScreenOn.
     */
    public int screenOnMinutes;
    /**
     * Sets how long before expectedDisplayMillis the status check runs, and is the base of its
     * retry delays; -1 skips the status check.
     */
    public int statusDelayMinutes;
    /**
     * Frequency caps are counted through SmpDatabase.countDisplayed over the last capDays days or
     * capHours hours. The message is blocked once that count reaches capDayLimit or capHourLimit.
     * A rule applies only when both of its values differ from -1.
     */
    public int capDays;
    public int capDayLimit;
    public int capHours;
    public int capHourLimit;
    /**
     * display hands this to DisplayRequest, converting it with toLocalTime first when timeType is
     * local.
     */
    public long scheduledMillis;
    /**
     * This is the planned display time. updateExpectedDisplayTime writes it together with the
     * expdt card value, and scheduleDisplay, the status check, the screen-on task and isExpired
     * all read it.
     */
    public long expectedDisplayMillis;
    public boolean undeletable;
    public JSONObject extras;
    /**
     * downloadResource takes the contents URL and the image URL from this through
     * MarketingUtils.getContentsResource.
     */
    public JSONObject contentsJson;
    public int primaryExtraValue;
    public int secondaryExtraValue;
    /**
     * Null means no install checks are made; see checkFilterInstall.
     */
    public InstallFilter installFilter;

    public MarketingMessage(String marketingId, String marketingType, String managerType, int displayId) {
        this.marketingId = marketingId;
        this.marketingType = marketingType;
        this.managerType = managerType;
        this.displayId = displayId;
    }

    /**
     * managerType "1" and "2" select TypeOneMarketing and PopupData. Any other value, null
     * included, throws NotSupportedTypeException.
     */
    public static MarketingMessage create(String marketingId, String marketingType, String managerType, int displayId) throws InternalException.NotSupportedTypeException {
        if ("1".equals(managerType)) {
            return new TypeOneMarketing(marketingId, marketingType, managerType, displayId);
        }
        if ("2".equals(managerType)) {
            return new PopupData(marketingId, marketingType, managerType, displayId);
        }
        Logger2.logError("h", marketingId, "invalid marketingtype : " + managerType);
        throw new InternalException.NotSupportedTypeException();
    }

    /**
     * Moves a DISPLAYED message to GONE and removes what it left behind: the resource directory
     * and any pending CLEAR and CHECK_NOTIFICATION_CLEARED tasks. A message that is already GONE
     * returns silently, and any other state only logs a warning. After a successful open, the
     * finally block closes the database on every path.
     */
    public static void setGone(Context context, String id, boolean isAction) {
        if (context == null || TextUtils.isEmpty(id)) {
            Logger2.logError("h", id, "Fail to change to [gone] - invalid params");
            return;
        }
        SmpDatabase db = SmpDatabase.open(context);
        if (db == null) {
            Logger2.logError("h", id, "Fail to change to [gone] - db open fail");
            return;
        }
        try {
            MarketingState currentState = db.getMarketingState(id);
            if (MarketingState.GONE.equals(currentState)) {
                return;
            }
            if (MarketingState.DISPLAYED.equals(currentState)) {
                // Only a user action writes the current time into the mct card value; clear passes
                // false, so it does not write it.
                if (isAction) {
                    long currentTime = System.currentTimeMillis();
                    // Card value writes lock on the database object, the same way
                    // updateExpectedDisplayTime does.
                    synchronized (db) {
                        db.updateCardValue(currentTime, "mct", id);
                    }
                }
                db.setState(id, MarketingState.GONE);
                Logger2.deleteDirectory(ErrorReporter.getResourcePath(context, id));
                SmpHelper.cancel(context, new MarketingTask(STask$MarketingAction.CLEAR, null, id));
                SmpHelper.cancel(context, new MarketingTask(STask$MarketingAction.CHECK_NOTIFICATION_CLEARED, null, id));
                return;
            }
            Logger2.logWarning("h", id, "Fail to change to [gone] - not displayed/incomp_api");
        } finally {
            db.close();
        }
    }

    public abstract boolean canDisplay(Context context);

    /**
     * Builds the base display bundle. The notification path fails when displayid is negative, and
     * the popup path needs template_type between 1 and 4, which this base version does not add.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("mid", this.marketingId);
        bundle.putInt("displayid", this.displayId);
        bundle.putInt("channel_type", this.channelType);
        bundle.putBoolean("p_link", this.pLink);
        bundle.putBoolean("undeletable", this.undeletable);
        return bundle;
    }

    /**
     * Three types count as passive: passive, test and marketing. Any other value, null included,
     * does not.
     */
    public boolean isPassiveType() {
        return "passive".equals(this.marketingType) || "test".equals(this.marketingType) || "marketing".equals(this.marketingType);
    }

    /**
     * Sets the state to FAILED only from INCOMP_GET_STATUS_API, INCOMP_RESOURCE or INCOMP_DISPLAY.
     * It then adds the feedback event, with failType as its detail, and deletes the resource
     * directory. A null context, empty id or null event returns at once, and an id with no stored
     * message returns without logging. Any other state only logs its name, so a second call on the
     * same message finds FAILED and just warns.
     */
    public static void markFailed(Context context, String id, FeedbackEvent feedbackEvent, String failType) {
        if (context == null || TextUtils.isEmpty(id) || feedbackEvent == null) {
            return;
        }
        SmpDatabase db = SmpDatabase.open(context);
        if (db == null) {
            Logger2.logError("h", id, "db open fail");
            return;
        }
        try {
            if (!db.hasMarketing(id)) {
                return;
            }
            MarketingState currentState = db.getMarketingState(id);
            if (MarketingState.INCOMP_GET_STATUS_API.equals(currentState) || MarketingState.INCOMP_RESOURCE.equals(currentState) || MarketingState.INCOMP_DISPLAY.equals(currentState)) {
                db.setState(id, MarketingState.FAILED);
                FeedbackUtil.addFeedback(context, id, feedbackEvent, failType);
                Logger2.deleteDirectory(ErrorReporter.getResourcePath(context, id));
            } else {
                Logger2.logWarning("h", id, "Fail to change to [fail] - current state : " + (currentState != null ? currentState.name() : ""));
            }
        } finally {
            db.close();
        }
    }

    /**
     * Removes whatever the manager for managerType shows under displayId, then marks the message
     * GONE if it was DISPLAYED. A failed database open returns before the display is cleared.
     * setGone gets isAction false, so no mct time is written.
     */
    public void clear(Context context) {
        SmpDatabase db = SmpDatabase.open(context);
        if (db == null) {
            Logger2.error("h", "fail to clear. db open fail");
            return;
        }
        NotificationHelper displayManager = NotificationHelper.fromCode(this.managerType);
        if (displayManager != null) {
            displayManager.clearDisplay(context, this.displayId);
        }
        if (MarketingState.DISPLAYED.equals(db.getMarketingState(this.marketingId))) {
            setGone(context, this.marketingId, false);
        }
        db.close();
    }

    /**
     * Runs the status check. It needs opt-in and a displayable expected time, then asks the server
     * for the message status and, on success, moves the message to INCOMP_DISPLAY and schedules
     * display. isDisplayable with false may move expectedDisplayMillis into a valid window but
     * does not schedule the display itself. A status of 301 fails the message as DISAGREE and 400
     * cancels it. Other codes, unreadable bodies and network failures go to handleGetStatusError.
     */
    public final void fetchStatus(Context context) {
        if (checkOptIn(context) && isDisplayable(context, false)) {
            String appId = FcmSettings.getInstance().getAppId(context);
            String u_id = null;
            FcmSettings instance = FcmSettings.getInstance();
            // The opt-in policy is cached on the FcmSettings singleton: it is loaded from
            // OptInSettings on first use and reused afterwards.
            if (instance.optInPolicy == null) {
                instance.optInPolicy = OptInSettings.getInstance(context).getOptInPolicy();
            }
            // Only the user-based policy sends a user id; otherwise u_id stays null.
            if (SmpConstants.OptInPolicy.USER_BASED.equals(instance.optInPolicy)) {
                u_id = OptInSettings.getInstance(context).getUserId();
            }
            // An empty app id fails the message at once with appid_error and is not retried.
            if (TextUtils.isEmpty(appId)) {
                Logger2.logError("h", this.marketingId, "fail to get marketing status. appid null");
                failWithEvent(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, "appid_error");
                return;
            }
            NetworkResult result = NetworkHelper.sendRequest(context, new MarketingDataRequest(this.marketingId, appId, u_id), 60);
            if (result.success) {
                String response = (String) result.body;
                // A null body is handled like a malformed one: it counts as a retryable failure
                // with code 1015.
                if (response == null) {
                    handleGetStatusError(context, 1015);
                    return;
                }
                int status;
                long statusTimeStamp;
                int tip;
                try {
                    JSONObject responseJson = new JSONObject(response);
                    // status, sts and tip must all be present. A missing or mistyped key raises
                    // JSONException and takes the retry path.
                    status = responseJson.getInt("status");
                    statusTimeStamp = responseJson.getLong("sts");
                    tip = responseJson.getInt("tip");
                } catch (JSONException e) {
                    Logger2.logError("h", this.marketingId, "fail to get marketing status. " + e.toString());
                    handleGetStatusError(context, 1015);
                    return;
                }
                // Both 200 and 300 count as a go-ahead.
                if (!(status == 200 || status == 300)) {
                    if (status == 301) {
                        failWithEvent(context, FeedbackEvent.DISAGREE, (String) null);
                        return;
                    } else if (status == 400) {
                        // This branch cancels directly, not through markFailed, so it sets
                        // CANCELED whatever the current state is and records MARKETING_CANCELED. A
                        // null context returns without any change.
                        if (context != null) {
                            SmpDatabase db = SmpDatabase.open(context);
                            if (db == null) {
                                Logger2.logError("h", this.marketingId, "db open fail");
                                return;
                            }
                            db.setState(this.marketingId, MarketingState.CANCELED);
                            FeedbackUtil.addFeedback(context, this.marketingId, FeedbackEvent.MARKETING_CANCELED, (String) null);
                            Logger2.deleteDirectory(ErrorReporter.getResourcePath(context, this.marketingId));
                            db.close();
                        }
                        return;
                    } else {
                        handleGetStatusError(context, 1015);
                        return;
                    }
                }
                SmpDatabase db2 = SmpDatabase.open(context);
                // As an example, with tip 600 the sts stamp may be at most 600 seconds old, so a
                // stamp from two minutes ago passes and one from an hour ago fails as
                // USER_CHANGE_DATE_AND_TIME_ERROR. If the database cannot be opened, nothing
                // happens at all.
                if (db2 != null) {
                    // the server timestamp must be recent and before the end of the display period
                    if (System.currentTimeMillis() - statusTimeStamp <= ((long) tip) * Config.SECOND && statusTimeStamp < getEndTime()) {
                        db2.setState(this.marketingId, MarketingState.INCOMP_DISPLAY);
                        // Resetting the counter here lets the popup postpone count in display
                        // start from zero.
                        db2.setFail(0, this.marketingId);
                        db2.close();
                        scheduleDisplay(context);
                    } else {
                        failWithEvent(context, FeedbackEvent.USER_CHANGE_DATE_AND_TIME_ERROR, (String) null);
                        db2.close();
                    }
                }
            } else {
                handleGetStatusError(context, result.code);
            }
        }
    }

    /**
     * Chooses between giving up, going ahead without a status, and retrying. Power-saving and
     * data-saver modes fail the message outright. Otherwise each call raises the fail count by
     * one, except for code 1002, which retries without counting. A 4xx code, or the fourth counted
     * failure, still moves the message to INCOMP_DISPLAY and schedules display, recording
     * GET_MARKETING_STATUS_FAIL. Earlier failures schedule another get_marketing_status task.
     */
    public final void handleGetStatusError(Context context, int errorCode) {
        if (DeviceStateUtils.isPowerSavingMode(context)) {
            markFailed(context, this.marketingId, FeedbackEvent.POWER_SAVING_MODE, (String) null);
        } else if (DeviceStateUtils.isDataSaverMode(context)) {
            markFailed(context, this.marketingId, FeedbackEvent.DATA_SAVER_MODE, (String) null);
        } else {
            SmpDatabase db = SmpDatabase.open(context);
            if (db == null) {
                Logger2.logError("h", this.marketingId, "db open fail");
                return;
            }
            try {
                int failCount = db.getFailCount(this.marketingId);
                if (errorCode != 1002) {
                    failCount++;
                    db.setFail(failCount, this.marketingId);
                }
                // A 4xx code is not retried: the message goes on to display without a confirmed
                // status, and the counter is reset.
                if (400 <= errorCode && errorCode < 500) {
                    db.setState(this.marketingId, MarketingState.INCOMP_DISPLAY);
                    db.setFail(0, this.marketingId);
                    FeedbackUtil.addFeedback(context, this.marketingId, FeedbackEvent.GET_MARKETING_STATUS_FAIL, "" + errorCode);
                    scheduleDisplay(context);
                } else if (failCount > 3) {
                    db.setState(this.marketingId, MarketingState.INCOMP_DISPLAY);
                    db.setFail(0, this.marketingId);
                    FeedbackUtil.addFeedback(context, this.marketingId, FeedbackEvent.GET_MARKETING_STATUS_FAIL, "C1009_" + errorCode + "_" + DeviceStateUtils.getNetworkType(context));
                    scheduleDisplay(context);
                } else {
                    long currentTime = System.currentTimeMillis();
                    long triggerTime = ((long) this.statusDelayMinutes) * Config.MINUTE;
                    // The delay tier follows the count: 0 or 1 uses divisor 6, 2 uses 3, and 3
                    // uses 2. For example, statusDelayMinutes 30 gives 5, 10 and 15 minutes,
                    // exactly the floors below.
                    long delay = failCount == 0 ? triggerTime / ((long) RETRY_DIVISORS[0]) : failCount == 1 ? triggerTime / ((long) RETRY_DIVISORS[0]) : failCount == 2 ? triggerTime / ((long) RETRY_DIVISORS[1]) : triggerTime / ((long) RETRY_DIVISORS[2]);
                    if (failCount == 0 || failCount == 1) {
                        delay = delay < MIN_RETRY_INTERVALS[0] ? MIN_RETRY_INTERVALS[0] : delay;
                    } else if (failCount == 2) {
                        delay = delay < MIN_RETRY_INTERVALS[1] ? MIN_RETRY_INTERVALS[1] : delay;
                    } else {
                        if (delay < MIN_RETRY_INTERVALS[2]) {
                            delay = MIN_RETRY_INTERVALS[2];
                        }
                    }
                    // The one-hour cap matters only for long delays; for example,
                    // statusDelayMinutes 180 at count 3 gives 90 minutes, which is cut to 60.
                    if (delay > MAX_RETRY_INTERVAL) {
                        delay = MAX_RETRY_INTERVAL;
                    }
                    Bundle data = new Bundle();
                    data.putString("marketing_sub_action", "get_marketing_status");
                    // The retry is a BASIC task carrying get_marketing_status, the same sub-action
                    // that scheduleStatusCheck uses for the first attempt.
                    SmpHelper.scheduleTask(context, new MarketingTask(STask$MarketingAction.BASIC, data, this.marketingId), currentTime + delay, 0);
                }
            } finally {
                db.close();
            }
        }
    }

    /**
     * Schedules the first display attempt at expectedDisplayMillis. Callers must set that time
     * beforehand, because this method does not compare it with now or with the end time.
     */
    public final void scheduleDisplay(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("marketing_sub_action", "display");
        bundle.putBoolean("is_first_display", true);
        SmpHelper.scheduleTask(context, new MarketingTask(STask$MarketingAction.BASIC, bundle, this.marketingId), this.expectedDisplayMillis, 0);
    }

    /**
     * Shows the message if it still qualifies. With shouldCheckAlreadyDisplayed false, every check
     * in checkConditions is skipped; the flag is also handed to DisplayRequest. NotificationHelper
     * type 0 posts a system notification, and any other type takes the popup path through
     * SmpService. Success and failure are reported through DisplayRequest, except for a missing
     * display manager, which fails through failWithEvent.
     */
    public final void display(Context context, boolean shouldCheckAlreadyDisplayed) {
        if (!shouldCheckAlreadyDisplayed || checkConditions(context)) {
            NotificationHelper displayManager = NotificationHelper.fromCode(this.managerType);
            if (displayManager == null) {
                Logger2.logError("h", this.marketingId, "fail to display. displaymanager null");
                failWithEvent(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, (String) null);
                return;
            }
            // When parseResource fails, it has already recorded the failure, so nothing more
            // happens here.
            if (this.resourceReady || parseResource(context)) {
                Bundle bundle = toBundle();
                // scheduledMillis goes through toLocalTime for local messages, as the start and
                // end times do elsewhere.
                DisplayRequest displayRequest = new DisplayRequest(this.marketingId, "local".equals(this.timeType) ? kotlin.reflect.full.a_2.toLocalTime(this.scheduledMillis) : this.scheduledMillis, shouldCheckAlreadyDisplayed);
                switch (displayManager.type) {
                    case 0:
                        if (bundle == null) {
                            Logger2.error("b", "fail to display. data null");
                            displayRequest.fail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, (String) null);
                            return;
                        }
                        NotificationHelper.logBundle(bundle);
                        // A displayid below zero, including the -1 default when the key is absent,
                        // fails with CLIENT_INTERNAL_ERROR before anything is built.
                        int displayId2 = bundle.getInt("displayid", -1);
                        if (displayId2 < 0) {
                            Logger2.error("b", "fail to display. invalid displayid");
                            displayRequest.fail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, (String) null);
                            return;
                        }
                        try {
                            Notification notification = NotificationHelper.buildNotification(context, bundle, displayId2);
                            NotificationHelper.applyNotificationSettings(context, bundle, notification);
                            ((NotificationManager) context.getSystemService("notification")).notify(displayId2, notification);
                            // Success is recorded right after notify. The detail string is set
                            // only when NotificationHelper.clickFromPendingIntent is false.
                            displayRequest.succeed(context, NotificationHelper.clickFromPendingIntent ? null : "landing_page_may_not_launchable", true);
                            String contentTitle = bundle.getString("content_title");
                            if (TextUtils.isEmpty(contentTitle)) {
                                contentTitle = bundle.getString("ticker");
                            }
                            // The title falls back to the ticker text when content_title is empty.
                            SmpActionHandler.broadcastMarketingDisplay(context, displayRequest.marketingId, displayRequest.isFirstDisplay, contentTitle, bundle.getString("content_text", null), bundle.getStringArray("link_uris"));
                            return;
                        } catch (InternalException.IllegalPushChannelException e) {
                            displayRequest.fail(context, FeedbackEvent.PUSH_CHANNEL_NOT_CREATED, (String) null);
                            return;
                        } catch (InternalException.ImageDecodingException | OutOfMemoryError e3) {
                            Logger2.error("b", e3.toString());
                            displayRequest.fail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, "img_decode_fail");
                            return;
                        } catch (InternalException.AppIconNotfoundException e2) {
                            displayRequest.fail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, "app_icon_not_found");
                            return;
                        } catch (InternalException.NotSupportedTypeException e4) {
                            displayRequest.fail(context, FeedbackEvent.UNSUPPORTED_TYPE, (String) null);
                            return;
                        } catch (InternalException.WrongMarketingDataException e5) {
                            displayRequest.fail(context, FeedbackEvent.CONTENTS_FILE_ERROR, e5.getMessage());
                            return;
                        } catch (Exception e6) {
                            displayRequest.fail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, (String) null);
                            return;
                        }
                    default:
                        if (bundle == null) {
                            Logger2.error("b", "fail to display. data null");
                            displayRequest.fail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, (String) null);
                            return;
                        }
                        NotificationHelper.logBundle(bundle);
                        String marketingId2 = bundle.getString("mid");
                        int templateType = bundle.getInt("template_type", -1);
                        // Only template types 1 to 4 are shown. The -1 default for a missing key
                        // is rejected as UNSUPPORTED_TYPE.
                        if (1 > templateType || templateType > 4) {
                            Logger2.logError("b", marketingId2, "not supported type. type:" + templateType);
                            displayRequest.fail(context, FeedbackEvent.UNSUPPORTED_TYPE, (String) null);
                            return;
                        }
                        // When disturb is false, the popup is held back while the screen is
                        // interactive. A null context or a missing PowerManager counts as screen
                        // on.
                        boolean canDisturb = bundle.getBoolean("disturb");
                        if (!canDisturb) {
                            boolean screenOn;
                            PowerManager powerManager;
                            if (context != null && (powerManager = (PowerManager) context.getSystemService("power")) != null) {
                                screenOn = powerManager.isInteractive();
                            } else {
                                screenOn = true;
                            }
                            if (screenOn) {
                                Logger2.logDebug("b", marketingId2, "delay display not to disturb");
                                SmpDatabase db2 = SmpDatabase.open(context);
                                if (db2 != null) {
                                    // Each postponement adds one to the fail counter. The check
                                    // reads the value before the increment, so five postponements
                                    // are allowed and the sixth attempt fails as BUSY. If the
                                    // database cannot be opened, nothing is postponed or failed.
                                    int failCount = db2.getFailCount(displayRequest.marketingId);
                                    db2.setFail(failCount + 1, displayRequest.marketingId);
                                    db2.close();
                                    if (failCount >= 5) {
                                        Logger2.logError("b", displayRequest.marketingId, "fail to display. currently busy");
                                        displayRequest.fail(context, FeedbackEvent.BUSY, (String) null);
                                        return;
                                    }
                                    displayRequest.postpone(context);
                                }
                                return;
                            }
                        }
                        // a popup that is still shown is removed before the new one is started
                        PushPreferences prefs = OptInSettings.getInstance(context);
                        int currentPopupDisplayId;
                        synchronized (prefs) {
                            currentPopupDisplayId = prefs.getInt(-1, "popup_current_display_id");
                        }
                        // A value of -1 in popup_current_display_id means no popup is recorded.
                        if (currentPopupDisplayId != -1) {
                            displayManager.clearDisplay(context, currentPopupDisplayId);
                        }
                        try {
                            Intent intent = new Intent();
                            intent.putExtra("extra_popup", bundle);
                            intent.putExtra("extra_is_first_display", displayRequest.isFirstDisplay);
                            intent.putExtra("extra_clear_time", displayRequest.clearTime);
                            // getNotificationChannelId can throw IllegalPushChannelException,
                            // which is caught below as PUSH_CHANNEL_NOT_CREATED.
                            intent.putExtra("extra_channel_id", NotificationHelper.getNotificationChannelId(context, bundle.getInt("channel_type", -1)));
                            intent.setClass(context.getApplicationContext(), SmpService.class);
                            // No success is reported at this point; only failures to start the
                            // service are caught below.
                            context.startForegroundService(intent);
                            return;
                        } catch (InternalException.IllegalPushChannelException e7) {
                            Logger2.logError("b", marketingId2, "fail to display. channel not created");
                            displayRequest.fail(context, FeedbackEvent.PUSH_CHANNEL_NOT_CREATED, (String) null);
                            return;
                        } catch (Exception e8) {
                            Logger2.logError("b", marketingId2, "fail to display. " + e8.toString());
                            displayRequest.fail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, (String) null);
                            return;
                        }
                }
            }
        }
    }

    /**
     * This is the last gate before display. It checks opt-in, then frequency caps, then display
     * time, then install filters, in that order, and each check fails the message itself when it
     * does not pass. Test messages, by type or by an id ending in test in any letter case, skip
     * only the caps.
     */
    public boolean checkConditions(Context context) {
        if (checkOptIn(context)) {
            boolean isTest = "test".equals(this.marketingType) || this.marketingId != null && this.marketingId.toLowerCase().endsWith("test");
            if (!isTest && (this.capDays != -1 || this.capDayLimit != -1 || this.capHours != -1 || this.capHourLimit != -1)) {
                SmpDatabase db = SmpDatabase.open(context);
                if (db != null) {
                    try {
                        // For example, capDays 1 with capDayLimit 3 blocks the message once
                        // countDisplayed reports three or more within the last day. The day rule
                        // is checked first, and only the first rule that trips is reported.
                        if (this.capDays != -1 && this.capDayLimit != -1 && db.countDisplayed(((long) this.capDays) * Config.DAY) >= this.capDayLimit) {
                            Logger2.logWarning("h", this.marketingId, "over frequency capping rule(day)");
                            failWithEvent(context, FeedbackEvent.FC_LIMIT_OVER, (String) null);
                            return false;
                        } else if (this.capHours != -1 && this.capHourLimit != -1 && db.countDisplayed(((long) this.capHours) * Config.HOUR) >= this.capHourLimit) {
                            Logger2.logWarning("h", this.marketingId, "over frequency capping rule(hour)");
                            failWithEvent(context, FeedbackEvent.FC_LIMIT_OVER, (String) null);
                            return false;
                        }
                    } finally {
                        db.close();
                    }
                }
            }
            // isDisplayable with true may reschedule the display and return false; the install
            // filter is then not evaluated.
            if (isDisplayable(context, true)) {
                return checkFilterInstall(context);
            }
        }
        return false;
    }

    /**
     * Checks expiry first, then whether the check time lies outside the do-not-disturb window and
     * inside the display window. The check time is now when checkDisplayTime is true, and
     * expectedDisplayMillis otherwise. Outside the window it recomputes expectedDisplayMillis
     * through scheduleDisplayTime. With checkDisplayTime true it then schedules display at the new
     * time and returns false; otherwise it returns true so the caller goes on with the new time.
     */
    public final boolean isDisplayable(Context context, boolean checkDisplayTime) {
        if (isExpired(context)) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        if (!checkDisplayTime) {
            calendar.setTimeInMillis(this.expectedDisplayMillis);
        }
        long currentMillis = calendar.getTimeInMillis();
        TimeOfDay start = getDisplayStartRange();
        TimeOfDay end = getDisplayEndRange();
        TimeOfDay dtS = new TimeOfDay(this.doNotDisturbStartHour, this.doNotDisturbStartMinute);
        TimeOfDay dtE = new TimeOfDay(this.doNotDisturbEndHour, this.doNotDisturbEndMinute);
        boolean inDoNotDisturbRange = kotlin.reflect.full.a_2.isTimeInRangeAt(dtS, dtE, currentMillis);
        boolean inDisplayRange = false;
        if (!inDoNotDisturbRange) {
            inDisplayRange = kotlin.reflect.full.a_2.isTimeInRangeAt(start, end, currentMillis);
        }
        if (inDisplayRange) {
            return true;
        }
        String statusLog = "not valid display time range. " + kotlin.reflect.full.a_2.formatTime(calendar.get(11), calendar.get(12)) + " is not in " + getDisplayStartRange().toString() + "~" + getDisplayEndRange().toString();
        Logger2.logWarning("h", this.marketingId, statusLog);
        try {
            scheduleDisplayTime(context);
        } catch (InternalException.DBException e) {
            failWithEvent(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, "dberror");
            return false;
        } catch (InternalException.DisplayErrorDueToDoNotDisturbTimeException e2) {
            failWithEvent(context, FeedbackEvent.CONSUME_FAIL, "fail_due_to_do_not_disturb_time");
            return false;
        }
        // Checked again because the new expectedDisplayMillis may lie beyond the end time.
        if (isExpired(context)) {
            return false;
        }
        if (checkDisplayTime) {
            scheduleDisplay(context);
            return false;
        }
        return true;
    }

    /**
     * Returns false and fails the message when the channel for channelType is disabled
     * (DISABLE_NOTI_OPTION) or was never created (PUSH_CHANNEL_NOT_CREATED).
     */
    public final boolean isNotificationChannelEnabled(Context context, int channelType) {
        try {
            if (DeviceStateUtils.isNotificationChannelDisabled(context, OptInSettings.getInstance(context).getChannelId(channelType))) {
                Logger2.logError("h", this.marketingId, "cannot show notification : disabled notification option");
                failWithEvent(context, FeedbackEvent.DISABLE_NOTI_OPTION, (String) null);
                return false;
            }
            return true;
        } catch (InternalException.IllegalPushChannelException e) {
            Logger2.logError("h", this.marketingId, "cannot show notification : channel not created");
            failWithEvent(context, FeedbackEvent.PUSH_CHANNEL_NOT_CREATED, (String) null);
            return false;
        }
    }

    /**
     * Only messages of type marketing need consent; every other type passes. Under the integrated
     * policy with a non-empty user id, the local flag is not consulted. Otherwise the optin
     * preference decides; it is read under the settings object's lock, and a false value fails the
     * message as DISAGREE.
     */
    public final boolean checkOptIn(Context context) {
        boolean agreed = true;
        if ("marketing".equals(this.marketingType)) {
            OptInSettings optInSettings = OptInSettings.getInstance(context);
            if (SmpConstants.OptInPolicy.INTEGRATED_BASED.equals(optInSettings.getOptInPolicy()) && !TextUtils.isEmpty(optInSettings.getUserId())) {
                Logger2.logDebug("h", this.marketingId, "account based opt-in. skip checking opt in");
                return true;
            }
            synchronized (optInSettings) {
                agreed = optInSettings.getBoolean("optin");
            }
            if (!agreed) {
                Logger2.logWarning("h", this.marketingId, "fail to display. currently opt out.");
                failWithEvent(context, FeedbackEvent.DISAGREE, (String) null);
            }
        }
        return agreed;
    }

    /**
     * Computes and stores a new expectedDisplayMillis. It first cuts the do-not-disturb window out
     * of the display window, leaving one or two allowed ranges. It then starts from the start time
     * or now, whichever is later, and randomizes within the chosen range. It throws
     * DisplayErrorDueToDoNotDisturbTimeException when no display time remains, and DBException
     * when the new time cannot be stored.
     */
    public final void scheduleDisplayTime(Context context) throws InternalException.DBException, InternalException.DisplayErrorDueToDoNotDisturbTimeException {
        List<TimeRange> displayRanges = new ArrayList<>();
        TimeOfDay dtStart = getDisplayStartRange();
        TimeOfDay dtEnd = getDisplayEndRange();
        String logMessage = "displayTime in local : [" + dtStart.toString() + "~" + dtEnd.toString() + ")";
        TimeOfDay dtS = new TimeOfDay(this.doNotDisturbStartHour, this.doNotDisturbStartMinute);
        TimeOfDay dtE = new TimeOfDay(this.doNotDisturbEndHour, this.doNotDisturbEndMinute);
        String logMessage2 = logMessage + ", doNotDisturbTime : [" + dtS.toString() + "~" + dtE.toString() + ")";
        String str = this.marketingId;
        Logger2.logDebug("h", str, logMessage2);
        // A do-not-disturb start hour of -1 means there is no such window, so the whole display
        // range is used.
        if (this.doNotDisturbStartHour == -1) {
            displayRanges.add(new TimeRange(dtStart, dtEnd));
            String logMessage3 = "doNotDisturbTime is off. display range : " + displayRanges.get(0).toString();
            String str2 = this.marketingId;
            Logger2.logDebug("h", str2, logMessage3);
        } else {
            // split the display range around the do-not-disturb range
            if (kotlin.reflect.full.a_2.isTimeInRange(dtStart, dtEnd, dtS.hour, dtS.minute)) {
                // Here both do-not-disturb bounds fall inside the display range and the end
                // differs from the display start. For example, display 09:00-21:00 with
                // do-not-disturb 12:00-13:00 gives [09:00,12:00) and [13:00,21:00). If the display
                // start itself lies inside do-not-disturb, only [dndEnd, dndStart) is kept.
                if (kotlin.reflect.full.a_2.isTimeInRange(dtStart, dtEnd, dtE.hour, dtE.minute) && dtStart.hour * 60 + dtStart.minute != dtE.hour * 60 + dtE.minute) {
                    if (kotlin.reflect.full.a_2.isTimeInRange(dtS, dtE, dtStart.hour, dtStart.minute)) {
                        displayRanges.add(new TimeRange(dtE, dtS));
                    } else {
                        displayRanges.add(new TimeRange(dtStart, dtS));
                        displayRanges.add(new TimeRange(dtE, dtEnd));
                    }
                } else {
                    // Only the do-not-disturb start falls inside, so display runs from its start
                    // up to that point. For example, display 09:00-21:00 with do-not-disturb
                    // 20:00-08:00 gives [09:00,20:00).
                    displayRanges.add(new TimeRange(dtStart, dtS));
                }
            } else if (!kotlin.reflect.full.a_2.isTimeInRange(dtStart, dtEnd, dtE.hour, dtE.minute) || dtStart.hour * 60 + dtStart.minute == dtE.hour * 60 + dtE.minute) {
                // If the display start is then inside do-not-disturb, the whole display range is
                // covered and no display time exists; for example, display 09:00-21:00 against
                // do-not-disturb 08:00-22:00.
                if (kotlin.reflect.full.a_2.isTimeInRange(dtS, dtE, dtStart.hour, dtStart.minute)) {
                    Logger2.error("h", "display not available after applying doNotDisturbTime");
                    throw new InternalException.DisplayErrorDueToDoNotDisturbTimeException();
                }
                // Windows that do not overlap leave the display range whole.
                displayRanges.add(new TimeRange(dtStart, dtEnd));
            } else {
                // Only the do-not-disturb end falls inside, so display starts when do-not-disturb
                // ends. For example, 07:00-10:00 against 09:00-21:00 gives [10:00,21:00).
                displayRanges.add(new TimeRange(dtE, dtEnd));
            }
            String logMessage4 = "updated display range : " + displayRanges.get(0).toString();
            if (displayRanges.size() == 2) {
                logMessage4 = logMessage4 + ", " + displayRanges.get(1).toString();
            }
            String str3 = this.marketingId;
            Logger2.logDebug("h", str3, logMessage4);
        }
        long scheduledMillisLocalTime = "local".equals(this.timeType) ? kotlin.reflect.full.a_2.toLocalTime(this.startMillis) : this.startMillis;
        Calendar calendar = Calendar.getInstance();
        // The base time is now, or the start time if that is still in the future, so the base
        // never lies before the start time.
        if (System.currentTimeMillis() < scheduledMillisLocalTime) {
            calendar.setTimeInMillis(scheduledMillisLocalTime);
        }
        long displayTime;
        if (displayRanges.size() == 1) {
            TimeRange range = displayRanges.get(0);
            displayTime = randomizeDisplayTime(context, range.start, range.end, calendar);
        } else {
            TimeRange range2 = displayRanges.get(0);
            TimeRange range3 = displayRanges.get(1);
            // When the base time lies between the first range's end and the second range's end,
            // the first range can be ignored.
            if (kotlin.reflect.full.a_2.isTimeInRange(range2.end, range3.end, calendar.get(11), calendar.get(12))) {
                Logger2.warning("h", "can ignore range " + range2.toString() + ". calculate display time with range " + range3.toString());
                displayTime = randomizeDisplayTime(context, range3.start, range3.end, calendar);
            } else {
                // Otherwise the two ranges are treated as one. diff is the gap in minutes from the
                // first range's end to the second's start, wrapped past midnight; for example,
                // 23:00 to 01:00 gives -1320 + 1440 = 120. The base time and the first range's
                // start both move forward by that gap, and the pick may reach the second range's
                // end.
                int diff = ((range3.start.hour * 60) + range3.start.minute) - ((range2.end.hour * 60) + range2.end.minute);
                if (diff < 0) {
                    diff += 1440;
                }
                long offset = ((long) diff) * Config.MINUTE;
                calendar.setTimeInMillis(calendar.getTimeInMillis() + offset);
                TimeOfDay adjustedStartRange = kotlin.reflect.full.a_2.shiftTime(range2.start, offset);
                Logger2.warning("h", "shift " + range2.start.toString() + " to " + adjustedStartRange.toString() + ". shifted:" + diff + "(m)");
                displayTime = randomizeDisplayTime(context, adjustedStartRange, range3.end, calendar);
                // A pick that lands in the gap is moved back by the same offset. For example, with
                // a 12:00-13:00 gap, a pick of 12:30 becomes 11:30, inside the first range.
                if (kotlin.reflect.full.a_2.isTimeInRangeAt(range2.end, range3.start, displayTime)) {
                    Logger2.warning("h", "calculated display time is not in display time range. shift time back");
                    displayTime -= offset;
                }
            }
        }
        // Stores the result; a failed write throws DBException to the caller.
        updateExpectedDisplayTime(context, displayTime);
        String str4 = this.marketingId;
        Logger2.logDebug("h", str4, "update expected display time:" + displayTime + "(" + kotlin.reflect.full.a_2.formatTimeMillis(displayTime) + ")");
    }

    /**
     * Returns the display time in millis, taken from the calendar passed as displayEnd, which it
     * also moves. If the calendar time is outside [start, end), it snaps to the range start on the
     * same day with seconds zeroed. If that is before the message start or now, it moves a day
     * ahead. Unless the message is a test or real-time marketing, it then adds a random whole
     * number of seconds.
     */
    public final long randomizeDisplayTime(Context context, TimeOfDay displayStartRange, TimeOfDay displayEndRange, Calendar displayEnd) {
        long scheduleMillis = "local".equals(this.timeType) ? kotlin.reflect.full.a_2.toLocalTime(this.startMillis) : this.startMillis;
        long endMillis2 = getEndTime();
        int rand = this.randomMinutes;
        if (!kotlin.reflect.full.a_2.isTimeInRange(displayStartRange, displayEndRange, displayEnd.get(11), displayEnd.get(12))) {
            int startHour = displayStartRange.hour;
            // Out-of-range start values leave the hour and minute unchanged; only the day roll
            // below then applies.
            if (startHour >= 0 && startHour < 24) {
                int startMin = displayStartRange.minute;
                if (startMin >= 0 && startMin < 60) {
                    displayEnd.set(11, startHour);
                    displayEnd.set(12, startMin);
                    displayEnd.set(13, 0);
                }
            }
            if (displayEnd.getTimeInMillis() < scheduleMillis || displayEnd.getTimeInMillis() < System.currentTimeMillis()) {
                displayEnd.setTimeInMillis(displayEnd.getTimeInMillis() + Config.DAY);
            }
        }
        boolean isTest = "test".equals(this.marketingType) || this.marketingId != null && this.marketingId.toLowerCase().endsWith("test");
        if (isTest) {
            Logger2.logDebug("h", this.marketingId, "skip random display : test message");
        } else if (OptInSettings.getInstance(context).isRealTimeMarketing(this.marketingId)) {
            Logger2.logDebug("h", this.marketingId, "skip random display : real time marketing");
        } else {
            int displayHour = displayEndRange.hour;
            long remainingMillis = endMillis2 - displayEnd.getTimeInMillis();
            // Randomizing needs more than 30 minutes left before the end time, and the random
            // offset never eats into that 30-minute margin.
            long minRemainingMillis = 30L * Config.MINUTE;
            if (remainingMillis > minRemainingMillis) {
                long hourPart = (displayHour - displayEnd.get(11)) * Config.HOUR;
                int displayMinute = displayEndRange.minute;
                // The window runs from the calendar time to the range end, wrapped by a day when
                // the end is earlier on the clock. For example, at 20:00:00 with range end 22:00
                // and randomMinutes 30, the 2-hour window is cut to 30 minutes. With 10 hours
                // left, the 9.5-hour margin cuts nothing, so the offset is drawn from 0 to 1799
                // seconds.
                long randomWindowMillis = (displayMinute - displayEnd.get(12)) * Config.MINUTE + hourPart - displayEnd.get(13);
                long randomDisplayTime = 0;
                if (randomWindowMillis < 0) {
                    randomWindowMillis += Config.DAY;
                }
                long randomMillis = ((long) rand) * Config.MINUTE;
                if (randomMillis <= randomWindowMillis) {
                    randomWindowMillis = randomMillis;
                }
                long maxDisplayTime = remainingMillis - minRemainingMillis;
                if (randomWindowMillis > maxDisplayTime) {
                    randomWindowMillis = maxDisplayTime;
                }
                // nextInt needs a positive bound, so a window shorter than one second leaves the
                // offset at zero.
                int randomMax = (int) (randomWindowMillis / Config.SECOND);
                if (randomMax > 0) {
                    randomDisplayTime = ((long) new Random().nextInt(randomMax)) * Config.SECOND;
                }
                displayEnd.setTimeInMillis(displayEnd.getTimeInMillis() + randomDisplayTime);
                String logMessage = "random display(s):" + (randomDisplayTime / Config.SECOND) + ", display(m):" + (randomDisplayTime / Config.MINUTE);
                String str = this.marketingId;
                Logger2.logDebug("h", str, logMessage + ", range(m) : [0," + (randomWindowMillis / Config.MINUTE) + "]");
            } else {
                Logger2.logDebug("h", this.marketingId, "do not random display. less than 30 min left until ttlEnd");
            }
        }
        return displayEnd.getTimeInMillis();
    }

    /**
     * Passes when there is no filter. With an install list, at least installMinCount of the listed
     * packages must be installed; with a not-install list, at least notInstallMinCount must be
     * absent. An empty list, a count never reached, or an exception while reading fails the
     * message with INSTALL_CHECK_FAIL or NOT_INSTALL_CHECK_FAIL. A count of zero or less still
     * needs one match, since the count is only checked after a match.
     */
    private boolean checkFilterInstall(Context context) {
        if (this.installFilter == null) {
            Logger2.debug("h", "mFilter is null");
            return true;
        }
        JSONArray installArray = (JSONArray) this.installFilter.installArray;
        int minCount = this.installFilter.installMinCount;
        if (installArray != null) {
            boolean installed = false;
            try {
                // For example, three listed packages with installMinCount 2 pass as soon as the
                // second installed one is found, and the rest are not checked.
                for (int i = 0; i < installArray.length(); i++) {
                    if (DeviceStateUtils.isPackageInstalled(context, installArray.getString(i))) {
                        minCount--;
                        if (minCount <= 0) {
                            installed = true;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                ErrorLogger.logException(e, new StringBuilder("checkFilterInstall exception: "), "h");
            }
            if (!installed) {
                failWithEvent(context, FeedbackEvent.INSTALL_CHECK_FAIL, (String) null);
                return false;
            }
        } else {
            Logger2.debug("h", "installArray is null");
        }
        JSONArray notinstallArray = (JSONArray) this.installFilter.notInstallArray;
        int minCount2 = this.installFilter.notInstallMinCount;
        if (notinstallArray == null) {
            Logger2.debug("h", "notInstallArray is null");
            return true;
        }
        try {
            for (int i = 0; i < notinstallArray.length(); i++) {
                if (!DeviceStateUtils.isPackageInstalled(context, notinstallArray.getString(i))) {
                    minCount2--;
                    if (minCount2 <= 0) {
                        return true;
                    }
                }
            }
        } catch (Exception e2) {
            ErrorLogger.logException(e2, new StringBuilder("checkFilterNotInstall exception: "), "h");
        }
        failWithEvent(context, FeedbackEvent.NOT_INSTALL_CHECK_FAIL, (String) null);
        return false;
    }

    /**
     * Test messages, by type or by an id ending in test, and messages with statusDelayMinutes -1
     * go straight to INCOMP_DISPLAY and have their display scheduled. Others get a
     * get_marketing_status task statusDelayMinutes before the display; for example, 60 before an
     * 18:00 display runs it at 17:00. The trigger time is not compared with now here.
     */
    public final void scheduleStatusCheck(Context context) {
        boolean isTest = "test".equals(this.marketingType);
        if ((this.marketingId != null && this.marketingId.toLowerCase().endsWith("test")) || isTest || this.statusDelayMinutes == -1) {
            Logger2.debug("h", "skip get status");
            SmpDatabase db = SmpDatabase.open(context);
            if (db == null) {
                Logger2.logError("h", this.marketingId, "db open fail");
                return;
            }
            db.setState(this.marketingId, MarketingState.INCOMP_DISPLAY);
            db.close();
            scheduleDisplay(context);
        } else {
            long triggerTime = this.expectedDisplayMillis - (((long) this.statusDelayMinutes) * Config.MINUTE);
            Bundle data = new Bundle();
            data.putString("marketing_sub_action", "get_marketing_status");
            SmpHelper.scheduleTask(context, new MarketingTask(STask$MarketingAction.BASIC, data, this.marketingId), triggerTime, 0);
        }
    }

    /**
     * Schedules a SCREEN_ON task with sub-action listening_start, screenOnMinutes before
     * expectedDisplayMillis. It carries the display window, the do-not-disturb fields, and the
     * expected time as screen_on_end_time. The display window is already timezone-adjusted, while
     * the do-not-disturb values are passed as stored. Nothing is scheduled once the display time
     * has passed.
     */
    public final void scheduleScreenOn(Context context) {
        if (this.screenOnMinutes > 0) {
            if (this.expectedDisplayMillis < System.currentTimeMillis()) {
                Logger2.info("h", "already display time. skip screen on listening");
                return;
            }
            TimeOfDay startRange = getDisplayStartRange();
            TimeOfDay endRange = getDisplayEndRange();
            int dtStartHour = this.doNotDisturbStartHour;
            int dtStartMin = this.doNotDisturbStartMinute;
            int dtEndHour = this.doNotDisturbEndHour;
            int dtEndMin = this.doNotDisturbEndMinute;
            Bundle bundle = new Bundle();
            bundle.putString("marketing_sub_action", "listening_start");
            bundle.putInt("display_start_hour", startRange.hour);
            bundle.putInt("display_start_min", startRange.minute);
            bundle.putInt("display_end_hour", endRange.hour);
            bundle.putInt("display_end_min", endRange.minute);
            bundle.putInt("do_not_disturb_start_hour", dtStartHour);
            bundle.putInt("do_not_disturb_start_min", dtStartMin);
            bundle.putInt("do_not_disturb_end_hour", dtEndHour);
            bundle.putInt("do_not_disturb_end_min", dtEndMin);
            bundle.putLong("screen_on_end_time", this.expectedDisplayMillis);
            SmpHelper.scheduleTask(context, new MarketingTask(STask$MarketingAction.SCREEN_ON, bundle, this.marketingId), this.expectedDisplayMillis - (((long) this.screenOnMinutes) * Config.MINUTE), 0);
        }
    }

    /**
     * The field is assigned before the expdt card write, so after a failed write this object keeps
     * the new time while the database does not. A failed open and a failed update both surface as
     * DBException.
     */
    public final void updateExpectedDisplayTime(Context context, long scheduledTime) throws InternalException.DBException {
        SmpDatabase db = SmpDatabase.open(context);
        if (db == null) {
            Logger2.logError("h", this.marketingId, "updateExpectedDisplayTime. db open fail");
            throw new InternalException.DBException();
        }
        try {
            this.expectedDisplayMillis = scheduledTime;
            boolean updated;
            synchronized (db) {
                updated = db.updateCardValue(scheduledTime, "expdt", this.marketingId);
            }
            if (!updated) {
                Logger2.logError("h", this.marketingId, "updateExpectedDisplayTime. update fail");
                throw new InternalException.DBException();
            }
        } finally {
            db.close();
        }
    }

    /**
     * Local messages use the stored hour and minute; others pass them through applyTimezoneOffset.
     * getDisplayStartRange below follows the same rule.
     */
    public final TimeOfDay getDisplayEndRange() {
        if ("local".equals(this.timeType)) {
            return new TimeOfDay(this.displayEndHour, this.displayEndMinute);
        }
        return kotlin.reflect.full.a_2.applyTimezoneOffset(new TimeOfDay(this.displayEndHour, this.displayEndMinute));
    }

    public final TimeOfDay getDisplayStartRange() {
        if ("local".equals(this.timeType)) {
            return new TimeOfDay(this.displayStartHour, this.displayStartMinute);
        }
        return kotlin.reflect.full.a_2.applyTimezoneOffset(new TimeOfDay(this.displayStartHour, this.displayStartMinute));
    }

    /**
     * The same local rule applies to the end of the validity period.
     */
    public final long getEndTime() {
        return "local".equals(this.timeType) ? kotlin.reflect.full.a_2.toLocalTime(this.endMillis) : this.endMillis;
    }

    /**
     * A message is expired when the end time is before now or before the planned display time.
     * This method also fails the message, choosing POWER_SAVING_MODE, DATA_SAVER_MODE or
     * CONSUME_FAIL from the device state. Each later call reports it again, and markFailed ignores
     * that once the state is FAILED.
     */
    public final boolean isExpired(Context context) {
        long until = getEndTime();
        if (until < System.currentTimeMillis() || until < this.expectedDisplayMillis) {
            Logger2.logDebug("h", this.marketingId, "current:" + kotlin.reflect.full.a_2.formatTimeMillis(System.currentTimeMillis()) + ", until:" + kotlin.reflect.full.a_2.formatTimeMillis(until));
            Logger2.logError("h", this.marketingId, "over display time");
            if (DeviceStateUtils.isPowerSavingMode(context)) {
                failWithEvent(context, FeedbackEvent.POWER_SAVING_MODE, (String) null);
            } else if (DeviceStateUtils.isDataSaverMode(context)) {
                failWithEvent(context, FeedbackEvent.DATA_SAVER_MODE, (String) null);
            } else {
                failWithEvent(context, FeedbackEvent.CONSUME_FAIL, (String) null);
            }
            return true;
        }
        return false;
    }

    /**
     * Fetches the message's resource and readies it for display. It passes the canDisplay gate,
     * takes the contents URL from contentsJson, downloads it with Volley while blocking, and
     * unzips it into the resource directory. On success it sets INCOMP_GET_STATUS_API with a reset
     * counter and records DOWNLOADED; if parsing then works, it schedules the screen-on and
     * status-check tasks. A bad URL fails as WRONG_META_DATA, and download or unzip errors go to
     * handleDownloadError.
     */
    public final void downloadResource(Context context) {
        if (canDisplay(context)) {
            String path;
            String imageUrl;
            String filename;
            String destination;
            try {
                Pair<String, String> r = MarketingUtils.getContentsResource(context, this.contentsJson);
                path = (String) r.first;
                imageUrl = (String) r.second;
                if (TextUtils.isEmpty(path)) {
                    Logger2.logError("h", this.marketingId, "fail to request resource. contents url not found");
                    failWithEvent(context, FeedbackEvent.WRONG_META_DATA, "contents_url_not_found");
                    return;
                }
                // The file name is whatever follows the last slash, so a path ending in
                // /res/m1.zip gives m1.zip; a path with no slash yields the whole path.
                filename = path.substring(path.lastIndexOf("/") + 1);
                destination = ErrorReporter.getResourcePath(context, this.marketingId);
            } catch (JSONException | IndexOutOfBoundsException e6) {
                Logger2.logError("h", this.marketingId, "fail to request resource. invalid contents url. " + e6.toString());
                failWithEvent(context, FeedbackEvent.WRONG_META_DATA, "contents_url_not_found");
                return;
            }
            NetworkResult result;
            // Code 1008 is one of the codes handleDownloadError fails without retrying.
            if (context == null || TextUtils.isEmpty(path) || TextUtils.isEmpty(filename) || TextUtils.isEmpty(destination)) {
                Logger2.error("d", "download resource fail. invalid params");
                result = new NetworkResult(1008, false);
            } else {
                Logger2.info("d", "resource download starts. " + path);
                RequestFuture future = RequestFuture.newFuture();
                FileDownloadRequest request = new FileDownloadRequest(path, filename, destination, future, future);
                request.setShouldCache(false);
                // A single attempt with a 60-second timeout and no retries; retrying is left to
                // handleDownloadError.
                request.setRetryPolicy(new DefaultRetryPolicy((int) (Config.SECOND * 60), 0, 1.0f));
                // The shared queue is created lazily on the first download.
                if (NetworkHelper.requestQueue == null) {
                    NetworkHelper.requestQueue = Volley.newRequestQueue(context.getApplicationContext());
                }
                NetworkHelper.requestQueue.add(request);
                try {
                    // Blocks the calling thread for up to 60 seconds. A timeout or request error
                    // becomes a failure result through NetworkHelper.toFailureResult.
                    future.get(60, TimeUnit.SECONDS);
                    Logger2.info("d", "resource download success");
                    result = new NetworkResult(200, true);
                } catch (Exception e) {
                    result = NetworkHelper.toFailureResult(e);
                }
            }
            if (result.success) {
                boolean unzipped = false;
                // unzip operations are serialized
                synchronized (Logger2.class) {
                    if (TextUtils.isEmpty(destination) || TextUtils.isEmpty(filename) || TextUtils.isEmpty(destination)) {
                        Logger2.error("b", "unzip fail. invalid params");
                    } else {
                        ZipFile zipFile = null;
                        try {
                            // unzipped becomes true only after every entry has been extracted into
                            // the destination directory.
                            zipFile = new ZipFile(new File(destination + "/" + filename));
                            Enumeration<? extends ZipEntry> zipFiles = zipFile.entries();
                            while (true) {
                                if (!zipFiles.hasMoreElements()) {
                                    Logger2.info("b", "unzip success (" + destination + "/" + filename + ")");
                                    unzipped = true;
                                    break;
                                }
                                ZipEntry entry = zipFiles.nextElement();
                                // stops at the first entry that cannot be extracted
                                if (!Logger2.unzipEntry(zipFile, entry.getName(), destination)) {
                                    break;
                                }
                            }
                        } catch (Exception e2) {
                            Logger2.error("b", "unzip fail. " + e2.toString());
                        } finally {
                            if (zipFile != null) {
                                try {
                                    zipFile.close();
                                } catch (IOException e3) {
                                }
                            }
                        }
                    }
                }
                if (unzipped) {
                    SmpDatabase db = SmpDatabase.open(context);
                    if (db == null) {
                        Logger2.logError("h", this.marketingId, "db open fail");
                        return;
                    }
                    db.setState(this.marketingId, MarketingState.INCOMP_GET_STATUS_API);
                    db.setFail(0, this.marketingId);
                    FeedbackUtil.addFeedback(context, this.marketingId, FeedbackEvent.DOWNLOADED, imageUrl);
                    // The screen-on and status-check tasks are scheduled only when parsing
                    // succeeds; otherwise parseResource has already failed the message.
                    if (parseResource(context)) {
                        scheduleScreenOn(context);
                        scheduleStatusCheck(context);
                    }
                    db.close();
                    return;
                }
                // A file that did not unzip and lacks a zip suffix counts as bad metadata and is
                // not retried. A zip that failed to unzip takes the retry path with code 1007.
                if (!filename.toLowerCase().endsWith("zip")) {
                    failWithEvent(context, FeedbackEvent.WRONG_META_DATA, (String) null);
                } else {
                    handleDownloadError(context, 1007);
                }
            } else {
                handleDownloadError(context, result.code);
            }
        }
    }

    /**
     * Loads the downloaded resource into this message through MarketingUtils.loadMarketingResource
     * and returns true. On failure it maps the exception to a FeedbackEvent, fails the message and
     * returns false. A missing text file is told apart from other IO errors by the
     * FileNotFoundException subtype.
     */
    public final boolean parseResource(Context context) {
        try {
            MarketingUtils.loadMarketingResource(context, this);
            return true;
        } catch (InternalException.LocaleNotMatchException e) {
            Logger2.logError("h", this.marketingId, "fail to parse resource. no matched locale");
            failWithEvent(context, FeedbackEvent.LOCALE_NOT_MATCHED, (String) null);
        } catch (InternalException.NotSupportedTypeException e2) {
            Logger2.logError("h", this.marketingId, "fail to parse resource. not supported type");
            failWithEvent(context, FeedbackEvent.UNSUPPORTED_TYPE, (String) null);
        } catch (InternalException.WrongMarketingDataException e3) {
            Logger2.logError("h", this.marketingId, "fail to parse resource. invalid data");
            failWithEvent(context, FeedbackEvent.CONTENTS_FILE_ERROR, (String) null);
        } catch (InternalException.InvalidArgumentException e4) {
            Logger2.logError("h", this.marketingId, "fail to parse resource");
            failWithEvent(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, (String) null);
        } catch (IOException e5) {
            if (e5 instanceof FileNotFoundException) {
                Logger2.logError("h", this.marketingId, "fail to parse resource. file not found" + e5.toString());
                failWithEvent(context, FeedbackEvent.CONTENTS_FILE_ERROR, "txt_file_not_found");
            } else {
                Logger2.logError("h", this.marketingId, "fail to parse resource. IOException");
                failWithEvent(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, "file_io_error");
            }
        } catch (InternalException.InvalidReferrerException e6) {
            Logger2.logError("h", this.marketingId, "fail to parse resource. invalid referrer");
            failWithEvent(context, FeedbackEvent.REFERRER_VALIDATION_FAIL, (String) null);
        } catch (Exception e7) {
            Logger2.logError("h", this.marketingId, "fail to parse resource." + e7.toString());
            failWithEvent(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, (String) null);
        }
        return false;
    }

    /**
     * A 4xx code fails at once, with the code as detail; power-saving and data-saver modes fail
     * next, and codes 1004, 1008 and 1011 fail as C plus the code. Any other code schedules a
     * download_res task after RetryTiming.DOWNLOAD_RETRY_DELAY and raises the fail count. Once the
     * count has reached 5, the message fails with C1009, the code and the network type, so at most
     * five retries follow the counter's last reset.
     */
    public final void handleDownloadError(Context context, int errorCode) {
        if (400 <= errorCode && errorCode < 500) {
            markFailed(context, this.marketingId, FeedbackEvent.DOWNLOAD_FAIL, String.valueOf(errorCode));
        } else if (DeviceStateUtils.isPowerSavingMode(context)) {
            markFailed(context, this.marketingId, FeedbackEvent.POWER_SAVING_MODE, (String) null);
        } else if (DeviceStateUtils.isDataSaverMode(context)) {
            markFailed(context, this.marketingId, FeedbackEvent.DATA_SAVER_MODE, (String) null);
        } else {
            if (errorCode == 1004 || errorCode == 1008 || errorCode == 1011) {
                markFailed(context, this.marketingId, FeedbackEvent.DOWNLOAD_FAIL, "C" + errorCode);
                return;
            }
            SmpDatabase db = SmpDatabase.open(context);
            if (db == null) {
                Logger2.logError("h", this.marketingId, "db open fail");
                return;
            }
            try {
                int fail = db.getFailCount(this.marketingId);
                if (fail >= 5) {
                    markFailed(context, this.marketingId, FeedbackEvent.DOWNLOAD_FAIL, "C1009_" + errorCode + "_" + DeviceStateUtils.getNetworkType(context));
                    return;
                }
                db.setFail(fail + 1, this.marketingId);
            } finally {
                db.close();
            }
            Bundle data = new Bundle();
            data.putString("marketing_sub_action", "download_res");
            SmpHelper.scheduleTask(context, new MarketingTask(STask$MarketingAction.BASIC, data, this.marketingId), System.currentTimeMillis() + RetryTiming.DOWNLOAD_RETRY_DELAY, 0);
        }
    }

    /**
     * Instance shortcut for markFailed with this message's id; it changes nothing unless the
     * message is in one of the INCOMP states.
     */
    public final void failWithEvent(Context context, FeedbackEvent feedbackEvent, String content) {
        markFailed(context, this.marketingId, feedbackEvent, content);
    }
}
