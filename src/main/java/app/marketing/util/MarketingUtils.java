/*
 * Turns a marketing message's stored userdata into MarketingMessage fields and, once downloaded,
 * its contents file into the message's resources, with helpers for realtime settings, feedback
 * text, debug logging and the device id. createMarketingData parses the userdata, creates the
 * message and runs parseUserData through a TemplateParser chosen by display type.
 * loadMarketingResource later picks the locale entry and runs applyResourceData, then
 * finalizeResource, marking the message ready only after both. Those two steps are abstract here,
 * so each template supplies its own while parseUserData is shared.
 */
package app.marketing.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.samsung.android.sdk.smp.common.exception.InternalException;
import com.samsung.android.sdk.smp.marketing.InstallFilter;
import com.samsung.android.sdk.smp.marketing.MarketingMessage;
import com.samsung.android.sdk.smp.marketing.RealtimeMarketingInfo;
import com.samsung.android.sdk.smp.marketing.TemplateParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.storage.SmpDatabase;
import smp.TimeOfDay;
import smp.handler.ErrorReporter;
import util.DeviceStateUtils;
import util.Logger2;
import util.PpmtDbHelper;

/**
 * Reads a marketing message: its userdata (period, windows, caps, channel, template and contents)
 * when it is stored, and its resource file (texts, links, images) once it is downloaded. The
 * template's own parts are read by TemplateParser.
 *
 * userdata: {"display": "1" notification | "2" popup, "timetype": "local" | "utc",
 * "ttl": {"start", "end"} (ms), "displaytime": {"sh", "sm", "eh", "em"}, "dnd": {"sh", "sm", "eh",
 * "em"}, "random", "screenon", "statusdelay" (minutes, -1 skips the status check),
 * "fc": {"days", "daylimit", "hours", "hourlimit"}, "scheduled", "undeletable", "channel",
 * "plink", "filter": {"install", "installcount", "notinstall", "notinstallcount"},
 * "contents": {"url", "img"}, "extra": {the template's own keys}}.
 */
public abstract class MarketingUtils {

    /**
     * Second resource step, run after applyResourceData; resourceReady is set only once it
     * returns.
     */
    public abstract void finalizeResource(Context context, MarketingMessage data) throws InternalException.InvalidArgumentException, InternalException.WrongMarketingDataException;

    /**
     * First resource step, given the locale entry that loadMarketingResource chose.
     */
    public abstract void applyResourceData(Context context, MarketingMessage data, JSONObject attributes) throws InternalException.InvalidArgumentException, InternalException.InvalidReferrerException, InternalException.WrongMarketingDataException;

    /**
     * Marks the text right-to-left when the device's language is written so, so that mixed text
     * keeps its order; HTML text gets the mark as an entity.
     */
    public static String addDirectionalMarks(String text, boolean isHtml) {
        // Example: "Sale" in a right-to-left locale becomes U+200F, Sale, U+200F, or
        // "&rlm;Sale&rlm;" as HTML, while in other locales, or for null, the text comes back as
        // is.
        if (text == null || TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != android.view.View.LAYOUT_DIRECTION_RTL) {
            return text;
        }
        String mark = isHtml ? "&rlm;" : "\u200F";
        return mark + text + mark;
    }

    private static TimeOfDay time(JSONObject json, String hour, String minute) {
        // A missing object gives -1 for both hour and minute, and a missing key gives -1 for that
        // part only.
        return json == null ? new TimeOfDay(-1, -1) : new TimeOfDay(json.optInt(hour, -1), json.optInt(minute, -1));
    }

    /** The parts every template shares. A missing period or window fails the message. */
    public void parseUserData(Context context, MarketingMessage data, JSONObject attributes) throws InternalException.WrongMarketingDataException {
        try {
            // Period, display window and contents are read with get and must be present, while
            // every other key has a default.
            data.timeType = attributes.optString("timetype", "utc");
            JSONObject ttl = attributes.getJSONObject("ttl");
            data.startMillis = ttl.getLong("start");
            data.endMillis = ttl.getLong("end");
            JSONObject displayTime = attributes.getJSONObject("displaytime");
            data.displayStartHour = displayTime.getInt("sh");
            data.displayStartMinute = displayTime.getInt("sm");
            data.displayEndHour = displayTime.getInt("eh");
            data.displayEndMinute = displayTime.getInt("em");
            TimeOfDay dndStart = time(attributes.optJSONObject("dnd"), "sh", "sm");
            TimeOfDay dndEnd = time(attributes.optJSONObject("dnd"), "eh", "em");
            data.doNotDisturbStartHour = dndStart.hour;
            data.doNotDisturbStartMinute = dndStart.minute;
            data.doNotDisturbEndHour = dndEnd.hour;
            data.doNotDisturbEndMinute = dndEnd.minute;
            data.randomMinutes = attributes.optInt("random", 0);
            data.screenOnMinutes = attributes.optInt("screenon", 0);
            // Defaults are no random or screen-on minutes and -1 for the status delay.
            data.statusDelayMinutes = attributes.optInt("statusdelay", -1);
            JSONObject cap = attributes.optJSONObject("fc");
            // Each cap part is -1 when fc is missing or lacks that key, so a partial fc keeps the
            // parts it gives.
            data.capDays = cap == null ? -1 : cap.optInt("days", -1);
            data.capDayLimit = cap == null ? -1 : cap.optInt("daylimit", -1);
            data.capHours = cap == null ? -1 : cap.optInt("hours", -1);
            data.capHourLimit = cap == null ? -1 : cap.optInt("hourlimit", -1);
            data.scheduledMillis = attributes.optLong("scheduled", 0L);
            data.undeletable = attributes.optBoolean("undeletable", false);
            data.channelType = attributes.optInt("channel", 2);
            data.pLink = attributes.optBoolean("plink", false);
            data.contentsJson = attributes.getJSONObject("contents");
            data.extras = attributes.optJSONObject("extra");
            // A missing extra becomes an empty object, so extras is never null after a successful
            // parse.
            if (data.extras == null) {
                data.extras = new JSONObject();
            }
            JSONObject filter = attributes.optJSONObject("filter");
            // Without a filter the message's installFilter is left as it was; with one, the lists
            // stay null when absent and each count defaults to 1.
            if (filter != null) {
                InstallFilter installFilter = new InstallFilter();
                installFilter.installArray = filter.optJSONArray("install");
                installFilter.installMinCount = filter.optInt("installcount", 1);
                installFilter.notInstallArray = filter.optJSONArray("notinstall");
                installFilter.notInstallMinCount = filter.optInt("notinstallcount", 1);
                data.installFilter = installFilter;
            }
        } catch (JSONException e) {
            // The fields set before the failing key stay on data, and the caller gets
            // WrongMarketingDataException.
            Logger2.logError("c", data.marketingId, "invalid userdata. " + e);
            throw new InternalException.WrongMarketingDataException();
        }
    }

    /** The message stored under mid, typed by its userdata's "display". */
    public static MarketingMessage createMarketingData(Context context, String mid, String type, String data, int did) throws InternalException.NotSupportedTypeException, InternalException.WrongMarketingDataException {
        JSONObject userData;
        try {
            // Any parse failure, not only JSONException, is logged under mid and turned into
            // WrongMarketingDataException.
            userData = new JSONObject(data);
        } catch (Exception e) {
            Logger2.logError("c", mid, "invalid userdata. " + e);
            throw new InternalException.WrongMarketingDataException();
        }
        // A missing display gives null, and the parser then gets kind 1, since only "1" selects
        // kind 0.
        String displayType = userData.optString("display", null);
        MarketingMessage msg = MarketingMessage.create(mid, type, displayType, did);
        new TemplateParser("1".equals(displayType) ? 0 : 1).parseUserData(context, msg, userData);
        return msg;
    }

    /** The contents file's url and the image the delivery feedback names. */
    public static Pair<String, String> getContentsResource(Context context, JSONObject contents) throws JSONException {
        // url is required and throws JSONException when absent, while img is null when absent.
        return new Pair<>(contents.getString("url"), contents.optString("img", null));
    }

    /**
     * Reads the downloaded contents.txt, picks the entry of the device's language (or "default")
     * and fills the message from it through its template.
     */
    public static void loadMarketingResource(Context context, MarketingMessage msg) throws IOException, InternalException.LocaleNotMatchException, InternalException.NotSupportedTypeException, InternalException.WrongMarketingDataException, InternalException.InvalidArgumentException, InternalException.InvalidReferrerException {
        File file = new File(ErrorReporter.getResourcePath(context, msg.marketingId), "contents.txt");
        // A missing file, or a directory of that name, fails before any read.
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        JSONObject contents;
        try {
            // The whole file is read as UTF-8; text that is not valid JSON fails the message,
            // while an IOException from the read passes out as is.
            contents = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new InternalException.WrongMarketingDataException();
        }
        // Example: with language "fr" the "fr" entry is used, else "default", else the call throws
        // LocaleNotMatchException.
        JSONObject attributes = contents.optJSONObject(Locale.getDefault().getLanguage());
        if (attributes == null) {
            attributes = contents.optJSONObject("default");
        }
        if (attributes == null) {
            throw new InternalException.LocaleNotMatchException();
        }
        TemplateParser template;
        // Here the type comes from managerType, and anything but "1" or "2" is refused, unlike
        // createMarketingData, which maps every display other than "1" to kind 1.
        if ("1".equals(msg.managerType)) {
            template = new TemplateParser(0);
        } else if ("2".equals(msg.managerType)) {
            template = new TemplateParser(1);
        } else {
            throw new InternalException.NotSupportedTypeException();
        }
        template.applyResourceData(context, msg, attributes);
        template.finalizeResource(context, msg);
        // Set only when both steps returned, so any exception leaves the flag unchanged.
        msg.resourceReady = true;
    }

    /**
     * The period and windows of a message from its settings, or null without them. The windows
     * are unset (hour -1) when not given.
     */
    public static RealtimeMarketingInfo parseMarketingSettings(String mid, JSONObject settings) throws JSONException {
        JSONObject ttl = settings.optJSONObject("ttl");
        // No ttl means no realtime settings, so the result is null rather than an error, but a ttl
        // lacking start or end still throws JSONException.
        if (ttl == null) {
            return null;
        }
        RealtimeMarketingInfo info = new RealtimeMarketingInfo();
        // Same default as parseUserData: utc when timetype is absent.
        info.type = settings.optString("timetype", "utc");
        info.startMillis = ttl.getLong("start");
        info.endMillis = ttl.getLong("end");
        info.startTime = time(settings.optJSONObject("displaytime"), "sh", "sm");
        info.endTime = time(settings.optJSONObject("displaytime"), "eh", "em");
        info.dndStart = time(settings.optJSONObject("dnd"), "sh", "sm");
        info.dndEnd = time(settings.optJSONObject("dnd"), "eh", "em");
        return info;
    }

    /** The delivery feedback's detail: the push's priority and the device's saving modes. */
    public static String formatStatusWithState(Context context, int priority) {
        // Example: priority 2 with power saving on and data saver off gives "p2_ps", and with both
        // on, "p2_ps_ds".
        return "p" + priority + (DeviceStateUtils.isPowerSavingMode(context) ? "_ps" : "") + (DeviceStateUtils.isDataSaverMode(context) ? "_ds" : "");
    }

    /** A task alarm of a message, logged when the server asked for debug alarms. */
    public static void handleDebugAction(Context context, Bundle data, PpmtDbHelper action, boolean isJob) {
        app.marketing2.OptInSettings settings = app.marketing2.OptInSettings.getInstance(context);
        boolean debug;
        // The flag is read while holding the settings object's monitor, and the log call runs
        // after it is released.
        synchronized (settings) {
            debug = settings.getBoolean(isJob ? "debugJob" : "debugAlarm");
        }
        if (debug) {
            Logger2.info("d", "debug " + (isJob ? "job" : "alarm") + " : " + action + " " + data);
        }
    }

    /** Stores the device id as the p_deviceId app filter, sent with every upload. */
    public static void setDeviceId(Context context, String deviceId) throws InternalException.DBException {
        // A database that cannot be opened fails before the id is checked.
        SmpDatabase db = SmpDatabase.open(context);
        if (db == null) {
            throw new InternalException.DBException();
        }
        try {
            // An empty or null id, or a false result from setAppFilter, fails the call, and the
            // finally closes the database on every path past open.
            if (TextUtils.isEmpty(deviceId) || !db.setAppFilter("p_deviceId", deviceId)) {
                throw new InternalException.DBException();
            }
        } finally {
            db.close();
        }
    }
}
