/*
 * Collects device, push and stored app data into one client upload, sends it to the push server
 * and applies what comes back. upload() first calls the subclass's prepare(), then opens
 * SmpDatabase and builds an InitRequest from buildBasicData, buildAppFilterJson, the stored
 * referrer keys, app starts and sessions, and buildFeedbackJson. Any build failure goes to
 * onUploadFail, and the database is closed on every path before the network call. A successful
 * send goes to onUploadSuccess and a failed one to handleHttpError. The shared state is the
 * OptInSettings instance held in settings, which is read while building and written by the apply
 * and handle methods, with each put call made while holding that instance's lock.
 */
package com.samsung.context.sdk.samsunganalytics.internal.sender;

import util.ErrorLogger;

import android.app.ActivityManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.BaseBundle;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.sdk.smp.SmpConstants;
import com.samsung.android.sdk.smp.common.exception.InternalException;
import com.samsung.android.sdk.smp.common.network.NetworkHelper;
import com.samsung.android.sdk.smp.common.network.NetworkResult;

import app.marketing2.FcmSettings;
import app.marketing2.OptInSettings;
import app.storage.SmpDatabase;
import util.DeviceStateUtils;
import util.Logger2;
import smp.AnalyticsDataManager;
import smp.InitRequest;
import app.AppInfoUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the upload payloads and applies the server reply. settings is the push SDK's
 * OptInSettings.
 */
public abstract class AbstractSender {
    public final Context context;
    /**
     * Declared as Object but filled from OptInSettings.getInstance and cast back to OptInSettings
     * at every use.
     */
    public final Object settings;
    /**
     * Read once in the constructor and passed unchanged into each InitRequest. The field is not
     * final, so whatever it holds when upload() runs is what gets sent.
     */
    public String appId;
    public String smpId;

    /** Makes sure the ids the upload needs exist; false after the failure was reported. */
    public abstract boolean prepare();

    /**
     * Called by upload() with the request just sent and the response body cast to String.
     */
    public abstract void onUploadSuccess(InitRequest initRequest, String responseBody);

    /** An upload body that could not be built. */
    public abstract void onUploadFail(String errorCode, String errorMessage);

    /**
     * Takes the app id and smp id as they stand at construction, so an id stored after this sender
     * exists is not seen unless the fields are reassigned.
     */
    public AbstractSender(Context context) {
        this.context = context;
        this.settings = OptInSettings.getInstance(context);
        this.appId = FcmSettings.getInstance().getAppId(context);
        this.smpId = ((OptInSettings) this.settings).getSmpId();
    }

    /**
     * Uploads this client to the push server: basic data (push type and token among them), app
     * filters, referrer keys, app starts, sessions and the pending feedback of every message.
     */
    public void upload() {
        // When prepare fails, no database is opened and onUploadFail is not called here.
        if (!prepare()) {
            return;
        }
        SmpDatabase db = SmpDatabase.open(this.context);
        // A database that cannot be opened is reported with the same code and message as a JSON
        // error during the build.
        if (db == null) {
            onUploadFail("SMP_0401", "Internal error");
            return;
        }
        InitRequest request;
        try {
            // All builders run before the request exists. The first BuildClientsException, such as
            // a missing push token or the SMP_0103 case for an empty country, reaches onUploadFail
            // with its own code and message.
            request = new InitRequest(this.context, this.appId, this.smpId, buildBasicData(), buildAppFilterJson(db),
                    db.getAppReferrerKeys(), db.getAppStarts(), db.getSessions(), buildFeedbackJson(db), null);
        } catch (InternalException.BuildClientsException e) {
            onUploadFail(e.code, e.getMessage());
            return;
        } catch (JSONException e) {
            onUploadFail("SMP_0401", "Internal error");
            return;
        } finally {
            // The finally block runs on success and on both catch paths, so the handle is closed
            // before the network call and no path leaks it.
            db.close();
        }
        NetworkResult result = NetworkHelper.sendRequest(this.context, request, 60);
        if (result.success) {
            onUploadSuccess(request, (String) result.body);
        } else {
            // A failed send passes the status code and body on; the code decides what
            // handleHttpError clears.
            handleHttpError(result.code, (String) result.body);
        }
    }

    /**
     * Reads every appfilter row whose value is non-empty into a TreeMap, so keys come out sorted.
     * A read error is logged, and whatever rows were read before it are kept. The map is refused
     * only when isSamsungDevice is true and p_deviceId has no value; otherwise even an empty map
     * yields an empty JSON object.
     */
    public JSONObject buildAppFilterJson(SmpDatabase smpDatabase) throws InternalException.BuildClientsException, JSONException {
        TreeMap treeMap;
        // Holds the SmpDatabase object's lock for the whole query, so other code synchronizing on
        // the same handle cannot interleave with this read.
        synchronized (smpDatabase) {
            treeMap = new TreeMap<>();
            Cursor cursor = null;
            try {
                cursor = ((SQLiteDatabase) smpDatabase.database)
                        .query("appfilter", new String[]{"key", "value"}, "value is not null and value != ?",
                        new String[]{""}, null, null, null);
                while (cursor.moveToNext()) {
                    treeMap.put(cursor.getString(cursor.getColumnIndex("key")),
                            cursor.getString(cursor.getColumnIndex("value")));
                }
            } catch (Exception e) {
                Logger2.error("a", "get app filter error. " + e.toString());
            } finally {
                SmpDatabase.closeCursor(cursor);
            }
        }
        // Example: where isSamsungDevice is false, no id check happens. Where it is true, an
        // absent or empty p_deviceId throws BuildClientsException with SMP_0401.
        if (!DeviceStateUtils.isSamsungDevice(this.context) || !TextUtils.isEmpty((String) treeMap.get("p_deviceId"))) {
            JSONObject appFilter = new JSONObject();
            for (Map.Entry entry : (Set<Map.Entry>) treeMap.entrySet()) {
                String key = (String) entry.getKey();
                // Rows with an empty key are dropped, and a null value would be written as an
                // empty string.
                if (!TextUtils.isEmpty(key)) {
                    String value = (String) entry.getValue();
                    if (value == null) {
                        value = "";
                    }
                    appFilter.put(key, value);
                }
            }
            return appFilter;
        }
        Logger2.internalError("a", "buildAppFilter error. deviceid null");
        throw new InternalException.BuildClientsException("SMP_0401", "Internal error");
    }

    /**
     * Gathers device, locale, telephony, build, app and opt-in state into one flat JSON object. It
     * throws BuildClientsException for a missing push type, for a missing push token, or when the
     * device country code and the SIM MCC are both empty. Optional lookups that fail fall back to
     * null, empty strings or defaults instead of stopping the build.
     */
    public JSONObject buildBasicData() throws InternalException.BuildClientsException, JSONException {
        Context ctx = this.context;
        long initTimestamp = ((OptInSettings) this.settings).getInitTimestamp();
        String languageCode = DeviceStateUtils.getLanguageCode();
        int osVersion = Build.VERSION.SDK_INT;
        String oneUiVersion;
        try {
            oneUiVersion = DeviceStateUtils.getSystemProperty("ro.build.version.oneui");
        } catch (Exception e) {
            Logger2.warning("a", "get one ui version fail. " + e);
            oneUiVersion = null;
        }
        String pushType = ((OptInSettings) this.settings).getPushType();
        // Push type and token are checked before any telephony lookup, so either one missing fails
        // at once with SMP_0401.
        if (TextUtils.isEmpty(pushType)) {
            Logger2.internalError("a", "buildBasicData error. push type null");
            throw new InternalException.BuildClientsException("SMP_0401", "Internal error");
        }
        String pushToken = ((OptInSettings) this.settings).getPushToken();
        if (TextUtils.isEmpty(pushToken)) {
            Logger2.internalError("a", "buildBasicData error. push token null");
            throw new InternalException.BuildClientsException("SMP_0401", "Internal error");
        }
        String countryCode = DeviceStateUtils.getDeviceCountryCode();
        if (countryCode == null) {
            countryCode = "";
        }
        // Sim state 5 is SIM_STATE_READY
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService("phone");
        String simMcc;
        if (telephonyManager == null || telephonyManager.getSimState() != 5) {
            simMcc = null;
        } else {
            String simOperator = telephonyManager.getSimOperator();
            // The MCC is the first three characters of the SIM operator, taken only when the
            // string is longer than three. "310260" gives "310", while "310" alone gives null,
            // which then becomes an empty string.
            simMcc = (TextUtils.isEmpty(simOperator) || simOperator.length() <= 3) ? null : simOperator.substring(0, 3);
        }
        if (simMcc == null) {
            simMcc = "";
        }
        // At least one country source is required. An empty device country and an empty SIM MCC
        // together throw SMP_0103, while either one being non-empty lets the build continue.
        if (TextUtils.isEmpty(countryCode) && TextUtils.isEmpty(simMcc)) {
            Logger2.initError("a", "buildBasicData error. country code and sim mcc null");
            throw new InternalException.BuildClientsException("SMP_0103", "Fail to init. device and sim country code are empty");
        }
        // Unlike the SIM values, the network MCC and MNC are read without checking SIM state.
        TelephonyManager telephonyManager2 = (TelephonyManager) ctx.getSystemService("phone");
        String networkMcc;
        if (telephonyManager2 == null) {
            networkMcc = null;
        } else {
            String networkOperator = telephonyManager2.getNetworkOperator();
            networkMcc = (TextUtils.isEmpty(networkOperator) || networkOperator.length() <= 3) ? null : networkOperator.substring(0, 3);
        }
        if (networkMcc == null) {
            networkMcc = "";
        }
        TelephonyManager telephonyManager3 = (TelephonyManager) ctx.getSystemService("phone");
        String simMnc;
        if (telephonyManager3 == null || telephonyManager3.getSimState() != 5) {
            simMnc = null;
        } else {
            String simOperator2 = telephonyManager3.getSimOperator();
            // The MNC is everything after the first three characters, so "310260" gives "260".
            simMnc = (TextUtils.isEmpty(simOperator2) || simOperator2.length() <= 3) ? null : simOperator2.substring(3);
        }
        if (simMnc == null) {
            simMnc = "";
        }
        TelephonyManager telephonyManager4 = (TelephonyManager) ctx.getSystemService("phone");
        String networkMnc;
        if (telephonyManager4 == null) {
            networkMnc = null;
        } else {
            String networkOperator2 = telephonyManager4.getNetworkOperator();
            networkMnc = (TextUtils.isEmpty(networkOperator2) || networkOperator2.length() <= 3) ? null : networkOperator2.substring(3);
        }
        if (networkMnc == null) {
            networkMnc = "";
        }
        boolean isProductShip;
        try {
            // A property that is missing or not "true" gives false, but a thrown error gives true.
            isProductShip = "true".equals(DeviceStateUtils.getSystemProperty("ro.product_ship"));
        } catch (Throwable th) {
            Log.e("a", th.getMessage());
            isProductShip = true;
        }
        String model = Build.MODEL;
        String salesCode;
        try {
            salesCode = DeviceStateUtils.getSystemProperty("ro.csc.sales_code");
        } catch (Exception e2) {
            Logger2.warning("a", "get csc code fail. " + e2);
            salesCode = null;
        }
        BaseBundle metaData = DeviceStateUtils.getMetaData(ctx, ctx.getPackageName());
        String sdkVersion;
        if (metaData == null) {
            Logger2.warning("a", "fail to get sdk version");
            sdkVersion = "";
        } else {
            // Read from this app's own manifest meta-data. The value is null when the key is
            // absent, and the key then drops out of the payload.
            sdkVersion = metaData.getString("com.samsung.android.sdk.smp.sdkv");
        }
        String appVersion;
        try {
            appVersion = AppInfoUtils.getPackageInfo(ctx, ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = "";
        }
        int targetSdkVersion = DeviceStateUtils.getTargetSdkVersion(ctx);
        String noticeChannelId = ((OptInSettings) this.settings).getChannelId(1);
        boolean noticeEnabled = false;
        // Channel ids 1 and 2 feed the notice and marketing flags written into channels below, and
        // both flags start false.
        try {
            noticeEnabled = !DeviceStateUtils.isNotificationChannelDisabled(ctx, noticeChannelId);
        } catch (InternalException.IllegalPushChannelException e) {
            // an invalid channel is reported as disabled
        }
        String marketingChannelId = ((OptInSettings) this.settings).getChannelId(2);
        boolean marketingEnabled = false;
        try {
            marketingEnabled = !DeviceStateUtils.isNotificationChannelDisabled(ctx, marketingChannelId);
        } catch (InternalException.IllegalPushChannelException e) {
            // an invalid channel is reported as disabled
        }
        JSONObject channels = new JSONObject();
        channels.put("notice", noticeEnabled);
        channels.put("marketing", marketingEnabled);
        JSONObject spsPolicy;
        // spspolicy is queried only when isSamsungDevice is true. An empty or unparsable value
        // leaves spsPolicy null, and the key is then left out of basicData.
        if (DeviceStateUtils.isSamsungDevice(ctx)) {
            String policy = kotlin.reflect.full.a_2.querySppValue(ctx, "spspolicy");
            if (!TextUtils.isEmpty(policy)) {
                try {
                    spsPolicy = new JSONObject(policy);
                    Logger2.debug("a", "getSpsPolicy success. policy : " + policy);
                } catch (JSONException e3) {
                    Logger2.error("a", "getSpsPolicy error. " + e3.toString());
                    spsPolicy = null;
                }
            } else {
                spsPolicy = null;
            }
        } else {
            spsPolicy = null;
        }
        OptInSettings optInSettings = (OptInSettings) this.settings;
        int confVersion;
        synchronized (optInSettings) {
            // Stays -1 until applyServerConfig stores a version from a server config.
            confVersion = optInSettings.getInt(-1, "confVersion");
        }
        String userId = ((OptInSettings) this.settings).getUserId();
        boolean integratedOptIn = SmpConstants.OptInPolicy.INTEGRATED_BASED.equals(((OptInSettings) this.settings).getOptInPolicy());
        boolean optIn;
        synchronized (optInSettings) {
            optIn = optInSettings.getBoolean("optin");
        }
        long optInTime;
        synchronized (optInSettings) {
            optInTime = optInSettings.getLong("optintime", 0L);
        }
        boolean dataSaver = DeviceStateUtils.isDataSaverMode(ctx);
        boolean powerSaver = DeviceStateUtils.isPowerSavingMode(ctx);
        String id = TimeZone.getDefault().getID();
        // Both services come from the application context. isBackgroundRestricted and
        // getAppStandbyBucket are platform calls that exist from API level 28.
        boolean isBackgroundRestricted = ((ActivityManager) ctx.getApplicationContext().getSystemService("activity")).isBackgroundRestricted();
        int appStandbyBucket = ((UsageStatsManager) ctx.getApplicationContext().getSystemService("usagestats")).getAppStandbyBucket();
        int smallestScreenWidthDp = ctx.getResources().getConfiguration().smallestScreenWidthDp;
        boolean foldable = DeviceStateUtils.isFoldable();
        // Keys are the short names the server receives. JSONObject.put with a null value removes
        // the key, so oneuiv, csc, sdkv or uid whose lookup gave null are simply absent.
        JSONObject basicData = new JSONObject();
        basicData.put("initsts", initTimestamp);
        basicData.put("dcc", countryCode);
        basicData.put("lc", languageCode);
        basicData.put("os", "Android");
        basicData.put("osv", osVersion);
        basicData.put("oneuiv", oneUiVersion);
        basicData.put("mcc", simMcc);
        basicData.put("nmcc", networkMcc);
        basicData.put("mnc", simMnc);
        basicData.put("nmnc", networkMnc);
        basicData.put("isProductShip", isProductShip);
        basicData.put("model", model);
        basicData.put("csc", salesCode);
        basicData.put("sdkv", sdkVersion);
        basicData.put("appv", appVersion);
        basicData.put("targetsdklevel", targetSdkVersion);
        basicData.put("channel", channels);
        basicData.put("pid", pushToken);
        basicData.put("ptype", pushType);
        basicData.put("confv", confVersion);
        basicData.put("uid", userId);
        basicData.put("optin", optIn);
        basicData.put("optintime", optInTime);
        basicData.put("isIntegratedOptin", integratedOptIn);
        basicData.put("powersaver", powerSaver);
        basicData.put("datasaver", dataSaver);
        basicData.put("timezone", id);
        if (spsPolicy != null) {
            basicData.put("spspolicy", spsPolicy);
        }
        basicData.put("standbybucket", appStandbyBucket);
        basicData.put("backgroundRestricted", isBackgroundRestricted);
        basicData.put("smallestScreenWidth", smallestScreenWidthDp);
        basicData.put("fold", foldable);
        return basicData;
    }

    /**
     * Overwrites both debug flags on every call. A null debug object or a missing key stores
     * false, so a config without debug settings turns both flags off.
     */
    public void applyDebugConfig(JSONObject debugConfig) {
        boolean debugJob;
        boolean debugAlarm = false;
        if (debugConfig != null) {
            debugAlarm = debugConfig.optBoolean("alarm", false);
            debugJob = debugConfig.optBoolean("job", false);
        } else {
            debugJob = false;
        }
        OptInSettings optInSettings = (OptInSettings) this.settings;
        synchronized (optInSettings) {
            optInSettings.putBoolean("debugAlarm", debugAlarm);
        }
        synchronized (optInSettings) {
            optInSettings.putBoolean("debugJob", debugJob);
        }
    }

    /**
     * Copies each value the config object contains into OptInSettings, and keys absent from config
     * keep their stored values. The exceptions are contentsType (optString gives "" when absent)
     * and the debug flags, which are written whenever a config object is present. A JSON error
     * stops processing where it occurs, and values already written stay.
     */
    public void applyServerConfig(String serverResponse) {
        if (!TextUtils.isEmpty(serverResponse)) {
            try {
                JSONObject responseJson = new JSONObject(serverResponse);
                if (responseJson.has("config")) {
                    JSONObject config = responseJson.getJSONObject("config");
                    OptInSettings optInSettings = (OptInSettings) this.settings;
                    if (config.has("session")) {
                        boolean session = config.getBoolean("session");
                        synchronized (optInSettings) {
                            optInSettings.putBoolean("tracking", session);
                        }
                    }
                    if (config.has("uploadperiod")) {
                        long uploadPeriod = config.getLong("uploadperiod");
                        synchronized (optInSettings) {
                            optInSettings.putLong("uploadDelay", uploadPeriod);
                        }
                    }
                    if (config.has("activeperiod")) {
                        long activePeriod = config.getLong("activeperiod");
                        synchronized (optInSettings) {
                            optInSettings.putLong("activePeriod", activePeriod);
                        }
                    }
                    if (config.has("version")) {
                        int version = config.getInt("version");
                        synchronized (optInSettings) {
                            optInSettings.putInt(version, "confVersion");
                        }
                    }
                    if (config.has("ackperiod")) {
                        ((OptInSettings) this.settings).setAckPeriod(config.getLong("ackperiod"));
                    }
                    if (config.has("baseUrl")) {
                        String string = config.getString("baseUrl");
                        // An empty baseUrl is ignored rather than clearing the stored one. Within
                        // this class, only handleHttpError clears it.
                        if (!TextUtils.isEmpty(string)) {
                            synchronized (optInSettings) {
                                optInSettings.putString("baseUrl", string);
                            }
                        }
                    }
                    ((OptInSettings) this.settings).setContentsType(config.optString("contentsType"));
                    applyDebugConfig(config.optJSONObject("debug"));
                }
                // The policy is not stored here. On devices passing isSamsungDevice, it is
                // rebroadcast as a string extra in an intent limited to this app's own package.
                if (responseJson.has("spspolicy") && DeviceStateUtils.isSamsungDevice(this.context)) {
                    JSONObject spsPolicy = responseJson.getJSONObject("spspolicy");
                    Context ctx = this.context;
                    String policy = spsPolicy.toString();
                    if (ctx != null) {
                        Logger2.info("c", "send intent : sps policy");
                        Intent intent = new Intent();
                        intent.setPackage(ctx.getPackageName());
                        intent.setAction("com.samsung.android.sdk.smp.SPS_POLICY_ACTION");
                        intent.putExtra("sps_policy", policy);
                        ctx.sendBroadcast(intent);
                    }
                }
            } catch (JSONException e) {
                Logger2.error("a", e.toString());
            }
        }
    }

    /**
     * Any status except 1002 calls markFailedAndPrune, and a status from 400 to 499 also clears
     * the stored baseUrl. For example, 404 does both, 500 does only the first, and 1002 does
     * neither.
     */
    public void handleHttpError(int statusCode, String message) {
        if (statusCode != 1002) {
            AnalyticsDataManager.markFailedAndPrune(this.context);
        }
        if (statusCode >= 400 && statusCode < 500) {
            Logger2.warning("a", "invalid base url - server client error");
            OptInSettings optInSettings = (OptInSettings) this.settings;
            synchronized (optInSettings) {
                optInSettings.putString("baseUrl", null);
            }
        }
    }

    /**
     * Records a finished upload. It resets the retry count, stamps the completion time, removes
     * each listed message's feedback from the database and clears app starts and sessions. It then
     * saves the basic info, app filter and referrer keys of this request under the prev_ keys.
     */
    public void handleUploadResult(InitRequest initRequest) {
        OptInSettings optInSettings = (OptInSettings) this.settings;
        optInSettings.setUploadRetryCount(0);
        long currentTimeMillis = System.currentTimeMillis();
        synchronized (optInSettings) {
            optInSettings.putLong("last_upload_complete_time", currentTimeMillis);
        }
        Context ctx = this.context;
        JSONArray marketing = initRequest.marketing;
        // Two separate handles are opened in turn. If the first is null, only the feedback removal
        // is skipped, and the clearing below still tries its own open.
        SmpDatabase feedbackDb = SmpDatabase.open(ctx);
        if (feedbackDb == null) {
            Logger2.error("c", "deleteFeedbacks. error : dbhandler null");
        } else {
            for (int i = 0; i < marketing.length(); i++) {
                try {
                    JSONObject feedbackEntry = marketing.getJSONObject(i);
                    String mid = feedbackEntry.getString("mid");
                    String feedback = feedbackEntry.getString("feedback");
                    // The feedback is read as a string and parsed into a JSONArray, so it must
                    // hold array JSON text. Any entry that fails is logged and skipped, and the
                    // loop continues with the next one.
                    feedbackDb.removeFeedbacks(mid, new JSONArray(feedback));
                } catch (Exception e) {
                    ErrorLogger.logError(e, new StringBuilder("deleteFeedbacks. error : "), "c");
                }
            }
            feedbackDb.close();
        }
        SmpDatabase open = SmpDatabase.open(ctx);
        if (open != null) {
            open.clearAppStart();
            open.clearSessions();
            open.close();
        }
        // Written after the database work, as the JSON text of exactly what this request carried.
        String basicInfo = initRequest.basicInfo.toString();
        synchronized (optInSettings) {
            optInSettings.putString("prev_basic", basicInfo);
        }
        String appFilter = initRequest.appFilter.toString();
        synchronized (optInSettings) {
            optInSettings.putString("prev_appfilters", appFilter);
        }
        String appReferrer = initRequest.appReferrer.toString();
        synchronized (optInSettings) {
            optInSettings.putString("prev_app_referrer_keys", appReferrer);
        }
    }

    /**
     * Turns the pending-feedback map into an array of objects with mid and feedback, one per
     * entry, in HashMap iteration order. An empty map gives an empty array, not null. Example: a
     * map {"m1": x} yields [{"mid":"m1","feedback":x}].
     */
    public static JSONArray buildFeedbackJson(SmpDatabase smpDatabase) throws JSONException {
        JSONArray feedbackArray = new JSONArray();
        HashMap pendingFeedbacks = smpDatabase.getPendingFeedbacks();
        if (pendingFeedbacks.size() > 0) {
            for (Map.Entry entry : (Set<Map.Entry>) pendingFeedbacks.entrySet()) {
                JSONObject item = new JSONObject();
                item.put("mid", entry.getKey());
                item.put("feedback", entry.getValue());
                feedbackArray.put(item);
            }
        }
        return feedbackArray;
    }
}
