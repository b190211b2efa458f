/*
 * Sends analytics screen views and event hits, and stores status values, through a static facade
 * that init configures once. init keeps the AnalyticsSpec, opens the private "sca_logging_pref"
 * SharedPreferences and stores the executor. It then configures the tracker on that executor and
 * registers the Status ids under that preference name. Each public sendLog, sendDialogLog and
 * sendNotiLog overload maps its enum constants to ids through the spec and drops the call when a
 * required id is null. Surviving calls funnel into send, which runs the tracker work on the
 * executor. updateStatus writes into the same preferences under keys supplied by the spec.
 */
package com.samsung.scpm.pdm.e2ee.analytics.common;

import dimension.DimensionUtil;
import executor.AnalyticsExecutor;
import preference.PreferenceRegisterTask;
import tracking.AnalyticsTracker;
import tracking.EventLogBuilder;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.samsung.context.sdk.samsunganalytics.internal.util.Utils;

import kotlin.reflect.full.a_2;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.framework.core.util.StringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import kotlinx.serialization.json.internal.t_2;

public class AnalyticsLogger {
    private static final String STATUS_LOGGING_PREF_NAME = "sca_logging_pref";

    private static Logger logger = Logger.get(AnalyticsLogger.class.getSimpleName());

    /**
     * Starts as EmptySpec, whose id lookups return null. Before init, therefore, every path
     * guarded by runIfNotNull is skipped before it can reach executorService, which is still null
     * at that point.
     */
    private static AnalyticsSpec spec = new EmptySpec();

    /**
     * Null until init; updateStatus checks it, so a status update made before init writes nothing.
     */
    private static SharedPreferences statusLoggingPreference = null;

    /**
     * Only init sets this. send uses it without a null check, so init must run before any call
     * that reaches send with a non-empty id.
     */
    private static ExecutorService executorService;

    public static AnalyticsSpec getSpec() {
        return spec;
    }

    /**
     * spec is assigned before the configuration task is queued because configureTracker reads spec
     * on the executor thread.
     */
    public static void init(Application application, AnalyticsSpec analyticsSpec, ExecutorService executorService) {
        spec = analyticsSpec;
        statusLoggingPreference = application.getSharedPreferences(STATUS_LOGGING_PREF_NAME, Context.MODE_PRIVATE);
        AnalyticsLogger.executorService = executorService;
        executorService.execute(() -> configureTracker(application));
    }

    /**
     * Runs on the executor. Builds the tracker configuration from the spec's tracking id and
     * version and sets it for the application. Then it maps the preference name to the set of all
     * Status ids and queues a PreferenceRegisterTask with that map.
     */
    private static void configureTracker(Application application) {
        com.samsung.android.kmxservice.sdk.util.h_2 configuration = new com.samsung.android.kmxservice.sdk.util.h_2();
        configuration.d = spec.getTrackingId();
        configuration.e = spec.getVersion();
        configuration.b = true;

        AnalyticsTracker.setConfiguration(application, configuration);
        logger.i("init: Samsung Analytics Configuration, [SEP version " + spec.getVersion() + "]");
        Set<String> settingKeys = new HashSet<>();
        for (AnalyticsConstants.Status status : AnalyticsConstants.Status.values()) {
            settingKeys.add(status.getId());
        }
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        Map<String, Set<String>> preferences = new HashMap<>();
        // The Status enum has one constant with a non-empty id, so this set is not empty.
        if (settingKeys.isEmpty()) {
            a_2.reportDebugError("Failure to build logs [setting preference] : Setting keys cannot be null.");
        }
        // preferences was just created and the name is a non-empty constant, so this branch always
        // stores an empty set under "sca_logging_pref", and prefSettings below is non-null.
        if (!preferences.containsKey(STATUS_LOGGING_PREF_NAME) && !TextUtils.isEmpty(STATUS_LOGGING_PREF_NAME)) {
            preferences.put(STATUS_LOGGING_PREF_NAME, new HashSet<>());
        } else if (TextUtils.isEmpty(STATUS_LOGGING_PREF_NAME)) {
            a_2.reportDebugError("Failure to build logs [setting preference] : Preference name cannot be null.");
        }
        Set<String> prefSettings = preferences.get(STATUS_LOGGING_PREF_NAME);
        // Empty ids are skipped. With the current Status enum, the map ends up as
        // {sca_logging_pref=[2001]}.
        for (String settingKey : settingKeys) {
            if (!TextUtils.isEmpty(settingKey)) {
                prefSettings.add(settingKey);
            }
        }

        com.samsung.context.sdk.samsunganalytics.internal.sender.b.d(preferences.toString());
        // getClass() here only dereferences the object, so a null reference throws. This call sits
        // outside the try, while those inside it are caught as NullPointerException below.
        tracker.getClass();
        try {
            t_2 trackerCore = tracker.trackerCore;
            trackerCore.getClass();
            AnalyticsExecutor executor = AnalyticsExecutor.getInstance();
            PreferenceRegisterTask task = new PreferenceRegisterTask(trackerCore, preferences, 1);
            executor.getClass();
            AnalyticsExecutor.execute(task);
        } catch (NullPointerException e) {
            com.samsung.context.sdk.samsunganalytics.internal.sender.b.e(AnalyticsTracker.class, e);
        }
    }

    private static String buildScreenLogMessage(String screenId) {
        return "set SALog [Screen ID: " + screenId;
    }

    /**
     * Builds a page-view hit: pn is the screen id, t is "pv" and ts is the current time in epoch
     * milliseconds. The map is then handed to the tracker.
     */
    private static void sendScreenLogInternal(String screenId) {
        logger.d(() -> buildScreenLogMessage(screenId));

        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        HashMap<String, String> data = new HashMap<>();

        if (TextUtils.isEmpty(screenId)) {
            a_2.reportDebugError("Failure to set Screen View : Screen name cannot be null.");
        } else {
            data.put("pn", screenId);
        }

        // t is set only when pn was stored, so a hit without a screen name is sent without a type.
        if (TextUtils.isEmpty(data.get("pn"))) {
            a_2.reportDebugError("Failure to build Log : Screen name cannot be null");
        } else {
            data.put("t", "pv");
        }
        data.put("ts", String.valueOf(System.currentTimeMillis()));

        tracker.sendLog(data);
    }

    /**
     * For example, ("100", "1000", "On", 1L) gives "set SALog [Screen ID: 100] [Event: 1000]
     * [Detail: On] [Value: 1]"; null arguments print as "null".
     */
    private static String formatSendLog(String screenId, String eventId, String detail, Long eventValue) {
        return "set SALog "
                + "[Screen ID: " + screenId + "] "
                + "[Event: " + eventId + "] "
                + "[Detail: " + detail + "] "
                + "[Value: " + eventValue + "]"
                ;
    }

    /**
     * en is set even when eventId is empty, after the error report. Callers reach this method only
     * with a non-null id.
     */
    private static void applyEventName(EventLogBuilder builder, String eventId) {
        if (TextUtils.isEmpty(eventId)) {
            a_2.reportDebugError("Failure to build Log : Event id cannot be null");
        }
        builder.set("en", eventId);
    }

    /**
     * An empty screen id is left out, so pn is absent rather than blank.
     */
    private static void applyPageName(EventLogBuilder eventLog, String screenId) {
        if (!TextUtils.isEmpty(screenId)) {
            eventLog.set("pn", screenId);
        }
    }

    private static void putAllEntries(Map dest, Map src) {
        dest.putAll(src);
    }

    /**
     * Puts the detail under "det", then copies customMap over it, so a custom "det" key replaces
     * the detail. The merged map is converted to custom dimensions and joined into a single cd
     * string; a null customMap leaves only "det".
     */
    private static void applyDimensionDetail(String detail, Map customMap, EventLogBuilder builder) {
        Map<String, String> detailMap = new HashMap<>();
        detailMap.put("det", detail);
        runIfNotNull(() -> putAllEntries(detailMap, customMap), customMap);
        builder.set("cd", a_2.joinMapEntries(DimensionUtil.toCustomDimensions(detailMap), Utils.Depth.TWO_DEPTH));
    }

    /**
     * Unboxes to long. This is only called through runIfNotNull, so value is non-null here; for
     * example, 1 becomes "1".
     */
    private static void applyEventValue(EventLogBuilder builder, Long value) {
        builder.set("ev", String.valueOf((long) value));
    }

    /**
     * Runs on the executor thread. Each optional part is applied only when its own argument is
     * non-null, so customMap is attached only when detail is non-null. t is "ev" and ts is the
     * current time in epoch milliseconds.
     */
    private static void sendEventHitInternal(String screenId, String eventId, String detail, Long eventValue, Map customMap) {
        logger.d(() -> formatSendLog(screenId, eventId, detail, eventValue));
        EventLogBuilder eventLog = new EventLogBuilder();
        runIfNotNull(() -> applyPageName(eventLog, screenId), screenId);
        runIfNotNull(() -> applyEventName(eventLog, eventId), eventId);
        runIfNotNull(() -> applyDimensionDetail(detail, customMap, eventLog), detail);
        runIfNotNull(() -> applyEventValue(eventLog, eventValue), eventValue);
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        // Checks the built map rather than the argument, so this also catches a null eventId that
        // skipped applyEventName.
        if (!eventLog.logMap.containsKey("en")) {
            a_2.reportDebugError("Failure to build Log : Event name cannot be null");
        }
        eventLog.set("t", "ev");
        eventLog.set("ts", String.valueOf(System.currentTimeMillis()));
        tracker.sendLog(eventLog.logMap);
    }

    /**
     * Uses the Screen constant's own id as the page name, not spec.getScreenId.
     */
    private static void sendDialogDetail(AnalyticsConstants.Screen from, String eventId, String detail) {
        send(from.getId(), eventId, null, detail, null);
    }

    private static void sendDialogEventId(AnalyticsConstants.Screen from, String eventId) {
        send(from.getId(), eventId, null, null, null);
    }

    /**
     * Calls send directly, without runIfNotNull, so whether anything goes out depends only on
     * send's emptiness checks on the id the spec returns.
     */
    public static void sendNotiLog(int agreeInfo, int mcc) {
        send(null, spec.getNotiEventId(agreeInfo, mcc), null, null, null);
    }

    /**
     * Runs the runnable only when args is non-null and every element is non-null; for example,
     * ("100", null) is skipped. A single null String argument arrives as a one-element array
     * holding null, so it is skipped too.
     */
    private static void runIfNotNull(Runnable runnable, Object... args) {
        if (args != null) {
            if (runnable != null) {
                if (Arrays.stream(args).noneMatch(Objects::isNull)) {
                    runnable.run();
                }
            }
        }
    }

    /**
     * Chooses the hit type. A non-empty eventId sends an event hit, with screenId as an optional
     * page name. Otherwise a non-empty screenId sends a page view, and with both empty nothing is
     * queued. The tracker work always runs on executorService, not on the caller's thread.
     */
    private static void send(String screenId, String eventId, Long eventValue, String detail, Map<String, String> customMap) {
        if (!StringUtil.isEmpty(eventId)) {
            executorService.execute(() -> sendEventHitInternal(screenId, eventId, detail, eventValue, customMap));
        } else {
            if (!StringUtil.isEmpty(screenId)) {
                executorService.execute(() -> sendScreenLogInternal(screenId));
            }
        }
    }

    /**
     * The key comes from the spec, so a spec that returns null, such as EmptySpec, writes nothing.
     * apply() commits asynchronously. The three overloads differ only in the stored type, so a
     * later read must use the matching getter.
     */
    public static void updateStatus(AnalyticsConstants.Status status, String value) {
        String settingKey = spec.getStatusId(status);
        if (statusLoggingPreference != null && settingKey != null) {
            logger.d(() -> "updateStatus: " + settingKey + "," + value);
            statusLoggingPreference.edit().putString(settingKey, value).apply();
        }
    }

    /**
     * Same as the String overload, but stores an int.
     */
    public static void updateStatus(AnalyticsConstants.Status status, int value) {
        String settingKey = spec.getStatusId(status);
        if (statusLoggingPreference != null && settingKey != null) {
            logger.d(() -> "updateStatus: " + settingKey + "," + value);
            statusLoggingPreference.edit().putInt(settingKey, value).apply();
        }
    }

    /**
     * Same as the String overload, but stores a long.
     */
    public static void updateStatus(AnalyticsConstants.Status status, long value) {
        String settingKey = spec.getStatusId(status);
        if (statusLoggingPreference != null && settingKey != null) {
            logger.d(() -> "updateStatus: " + settingKey + "," + value);
            statusLoggingPreference.edit().putLong(settingKey, value).apply();
        }
    }

    /**
     * Only a screen id is passed, so send queues a page view.
     */
    public static void sendLog(AnalyticsConstants.Screen screen) {
        final String screenId = spec.getScreenId(screen);
        runIfNotNull(() -> send(screenId, null, null, null, null), screenId);
    }

    /**
     * Both ids must be non-null; the event hit carries the screen id as its page name.
     */
    public static void sendLog(AnalyticsConstants.Screen screen, AnalyticsConstants.Event event) {
        final String screenId = spec.getScreenId(screen);
        final String eventId = spec.getEventId(screen, event);
        runIfNotNull(() -> sendScreenEventInternal(screenId, eventId), screenId, eventId);
    }

    /**
     * value is boxed to Long and sent as ev.
     */
    public static void sendLog(AnalyticsConstants.Screen screen, AnalyticsConstants.Event event, long value) {
        final String screenId = spec.getScreenId(screen);
        final String eventId = spec.getEventId(screen, event);
        runIfNotNull(() -> sendScreenEventValueInternal(screenId, eventId, value), screenId, eventId);
    }

    public static void sendLog(AnalyticsConstants.Screen screen, AnalyticsConstants.Event event, String detail) {
        final String screenId = spec.getScreenId(screen);
        final String eventId = spec.getEventId(screen, event);
        runIfNotNull(() -> sendLogWithDetailInternal(screenId, eventId, detail), screenId, eventId);
    }

    /**
     * Sends both the detail and the value, with no custom dimensions.
     */
    public static void sendLog(AnalyticsConstants.Screen screen, AnalyticsConstants.Event event, String detail, long value) {
        final String screenId = spec.getScreenId(screen);
        final String eventId = spec.getEventId(screen, event);
        runIfNotNull(() -> send(screenId, eventId, value, detail, null), screenId, eventId);
    }

    public static void sendLog(AnalyticsConstants.Screen screen, AnalyticsConstants.Event event, String detail, Map<String, String> customMap) {
        final String screenId = spec.getScreenId(screen);
        final String eventId = spec.getEventId(screen, event);
        runIfNotNull(() -> sendLogWithDetailMapInternal(screenId, eventId, detail, customMap), screenId, eventId);
    }

    /**
     * Full form: page name, event, detail merged with customMap into cd, and value.
     */
    public static void sendLog(AnalyticsConstants.Screen screen, AnalyticsConstants.Event event, String detail, long value, Map<String, String> customMap) {
        final String screenId = spec.getScreenId(screen);
        final String eventId = spec.getEventId(screen, event);
        runIfNotNull(() -> send(screenId, eventId, value, detail, customMap), screenId, eventId);
    }

    /**
     * Notification event ids are sent with no screen id, so the hit has no pn.
     */
    public static void sendNotiLog(AnalyticsConstants.Notification notification) {
        final String notiEventId = spec.getNotiEventId(notification);
        runIfNotNull(() -> sendNotiEventIdInternal(notiEventId), notiEventId);
    }

    /**
     * screen is checked as well because sendDialogEventId reads screen.getId().
     */
    public static void sendDialogLog(AnalyticsConstants.Screen screen, AnalyticsConstants.SubScreen subScreen, AnalyticsConstants.DialogEvent event) {
        final String dialogEventId = spec.getDialogEventId(screen, subScreen, event);
        runIfNotNull(() -> sendDialogEventId(screen, dialogEventId), screen, dialogEventId);
    }

    public static void sendDialogLog(AnalyticsConstants.Screen screen, AnalyticsConstants.SubScreen subScreen, AnalyticsConstants.DialogEvent event, String detail) {
        final String dialogEventId = spec.getDialogEventId(screen, subScreen, event);
        runIfNotNull(() -> sendDialogDetail(screen, dialogEventId, detail), screen, dialogEventId);
    }

    private static void sendLogWithDetailMapInternal(String screenId, String eventId, String detail, Map<String, String> customMap) {
        send(screenId, eventId, null, detail, customMap);
    }

    private static void sendLogWithDetailInternal(String screenId, String eventId, String detail) {
        send(screenId, eventId, null, detail, null);
    }

    private static void sendScreenEventValueInternal(String screenId, String eventId, long value) {
        send(screenId, eventId, value, null, null);
    }

    private static void sendScreenEventInternal(String screenId, String eventId) {
        send(screenId, eventId, null, null, null);
    }

    private static void sendNotiEventIdInternal(String notiEventId) {
        send(null, notiEventId, null, null, null);
    }

    /**
     * Default spec in place until init. Each id lookup logs its arguments and returns null, which
     * makes every guarded send and update path skip. The tracking id and version are fixed
     * placeholder strings.
     */
    public static class EmptySpec implements AnalyticsSpec {
        private final static String TAG = AnalyticsLogger.class.getSimpleName() + "_" + EmptySpec.class.getSimpleName();

        @Override
        public String getStatusId(AnalyticsConstants.Status status) {
            logger.i("getStatusId: " + status);
            return null;
        }

        @Override
        public String getNotiEventId(AnalyticsConstants.Notification notification) {
            logger.i("getNotiEventId: " + notification);
            return null;
        }

        @Override
        public String getNotiEventId(int agreeInfo, int mcc) {
            logger.i("getNotiEventId: " + agreeInfo + "," + mcc);
            return null;
        }

        @Override
        public String getDialogEventId(AnalyticsConstants.Screen screen, AnalyticsConstants.SubScreen subScreen, AnalyticsConstants.DialogEvent event) {
            logger.i("getDialogEventId: " + screen + "," + subScreen + "," + event);
            return null;
        }

        @Override
        public String getEventId(AnalyticsConstants.Screen screen, AnalyticsConstants.Event event) {
            logger.i("getEventId: " + screen + "," + event);
            return null;
        }

        @Override
        public String getScreenId(AnalyticsConstants.Screen screen) {
            logger.i("getScreenId: " + screen);
            return null;
        }

        @Override
        public String getTrackingId() {
            return "Unknown TrackingId";
        }

        @Override
        public String getVersion() {
            return "Unknown Version";
        }
    }
}
