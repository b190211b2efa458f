/*
 * Reads and writes the rows of the "configuration" table through ScpmDataBaseManager, one row per
 * appId, holding version, changePoint, period, lastSyncTime, receiver package and the last result
 * code and message. Every method is static and is keyed by appId, except the scans by
 * lastSyncTime, by period and over all rows. getAppIdListObject builds the JSON app list sent in a
 * fetch; after a fetch the per-app update writes the new period, changePoint and next sync time,
 * and getPackageList later selects the rows whose stored time has passed. Each query's
 * CursorHolder is closed by try-with-resources, and the row loops read the first row before
 * calling next().
 */
package com.samsung.android.scpm.configuration;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.samsung.scsp.common.CursorHolder;
import com.samsung.scsp.common.ScpmDataBaseManager;
import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.odm.dos.configuration.ConfigurationInfo;

import java.util.ArrayList;
import java.util.List;

public class ConfigurationDataManager {
    private static final Logger logger = Logger.get("ConfigurationDataManager");
    private static final String APP_ID_LIST = "apps";
    private static final String APP_VERSION = "appVersion";
    private static final String IN = "IN";

    /**
     * Copies the row at the cursor's current position into a ConfigurationVo, passing null, 0L and
     * 0 as the fallback values; period and changePoint are not copied.
     */
    private static ConfigurationVo toConfigurationVo(@NonNull CursorHolder cursor) {
        ConfigurationVo vo = new ConfigurationVo();
        vo.version = cursor.getString("version", null);
        vo.appId = cursor.getString("appId", null);
        vo.lastSyncTime = cursor.getLong("lastSyncTime", 0L);
        vo.receiverPackageName = cursor.getString("receiverPackageName", null);
        vo.policyGroup = cursor.getString("policyGroup", null);
        vo.filterId = cursor.getString("filterId", null);
        vo.rcode = cursor.getInt("rcode", 0);
        vo.rmsg = cursor.getString("rmsg", null);
        return vo;
    }

    /**
     * Upserts a row. It first updates the row for appId and, only when no row changed, adds appId
     * to the same ContentValues and inserts it. Returns false only when that insert reports a row
     * id of 0 or less, so a successful update returns true. The caller's ContentValues is modified
     * on the insert path.
     */
    public static boolean initialize(String appId, ContentValues contentValues) {
        logger.i("initialize: appId = " + appId);
        String where = "appId = ?";
        int cnt = ScpmDataBaseManager.getInstance().update("configuration", contentValues, where, new String[]{appId});
        boolean success = true;
        if (cnt == 0) {
            contentValues.put("appId", appId);
            if (ScpmDataBaseManager.getInstance().insert("configuration", contentValues) <= 0L) {
                success = false;
            }
        }
        return success;
    }

    /**
     * Builds the fetch request body {"apps":[{appId, appVersion, changePoint}, ...]} from the
     * stored rows of the given ids. An empty list or no matching rows yields an empty JsonObject,
     * which the downloader treats as nothing to fetch. Ids with no row are simply absent from the
     * array.
     */
    public static JsonObject getAppIdListObject(@NonNull List<String> appIdArr) {
        logger.i("getAppIdListObject appIdArr size : " + appIdArr.size());
        JsonObject jsonObject = new JsonObject();
        if (!appIdArr.isEmpty()) {
            String selection = buildSelection(appIdArr.size());

            try (CursorHolder cursor = ScpmDataBaseManager.getInstance().query("configuration", null, selection, appIdArr.toArray(new String[0]), null, null, null)) {
                if (cursor.getCount() <= 0) {
                    return jsonObject;
                }

                JsonArray appList = new JsonArray();

                do {
                    JsonObject app = new JsonObject();

                    String appId = cursor.getString("appId", null);
                    logger.d(() -> "getAppIdListObject appId : " + appId);
                    app.addProperty("appId", appId);
                    String appVersion = cursor.getString("version", null);
                    // A row that was never given a version is reported as "0.0.0".
                    if (appVersion == null) {
                        appVersion = "0.0.0";
                    }
                    app.addProperty(APP_VERSION, appVersion);
                    app.addProperty("changePoint", cursor.getString("changePoint", null));
                    appList.add(app);
                } while (cursor.next());

                jsonObject.add(APP_ID_LIST, appList);
                return jsonObject;
            }
        }

        return jsonObject;
    }

    // Builds "appId IN (?,?,...)" with one placeholder per app id
    private static String buildSelection(int appIdArrSize) {
        if (appIdArrSize > 0) {
            StringBuilder builder = new StringBuilder("appId");
            builder.append(" ");
            builder.append(IN);
            builder.append(" (");

            for (int i = 0; i < appIdArrSize; ++i) {
                builder.append("?,");
            }

            // Drops the trailing comma. For 3 ids the text "appId IN (?,?,?," becomes "appId IN
            // (?,?,?" before the closing parenthesis is added.
            builder.setLength(builder.length() - 1);
            builder.append(')');
            return builder.toString();
        } else {
            // Zero ids gives no selection at all rather than an empty IN list.
            return null;
        }
    }

    /**
     * Returns only the first matching row. It returns null when appId fails the empty test or when
     * no row exists.
     */
    public static ConfigurationVo getConfiguration(String appId) {
        logger.i("getConfiguration: appId = " + appId);
        if (UtilityFactory.get().empty.test(appId)) {
            return null;
        }

        String where = "appId = ?";

        try (CursorHolder cursor = ScpmDataBaseManager.getInstance().query("configuration", null, where, new String[]{appId}, null, null, null)) {
            logger.i("cursor count : " + cursor.getCount());
            return cursor.getCount() > 0 ? toConfigurationVo(cursor) : null;
        }
    }

    /**
     * Selects the rows whose lastSyncTime is below scheduleTime. update(appInfo, ...) stores the
     * sync time plus one hour, and a failed app is stored with 0 + 3600000. A failed app is
     * therefore picked on any later schedule, while an app synced at T is picked only once
     * scheduleTime passes T + 3600000.
     */
    public static List<ConfigurationVo> getPackageList(long scheduleTime) {
        logger.i("getPackageList timeStamp : " + scheduleTime);
        String where = "lastSyncTime < " + scheduleTime;
        List<ConfigurationVo> packageList = new ArrayList<>();

        try (CursorHolder cursor = ScpmDataBaseManager.getInstance().query("configuration", null, where, null, null, null, null)) {
            if (cursor.getCount() > 0) {
                do {
                    packageList.add(toConfigurationVo(cursor));
                } while (cursor.next());
            }

            return packageList;
        }
    }

    /**
     * Returns the rows for the given ids in the order the query yields them. The downloader uses
     * it to find the receiver packages of apps that got new files.
     */
    public static List<ConfigurationVo> getPackageListObject(String[] appIdList) {
        logger.i("getPackageListObject  appIdArr size : " + appIdList.length);
        String selection = buildSelection(appIdList.length);
        List<ConfigurationVo> packageList = new ArrayList<>();

        try (CursorHolder cursor = ScpmDataBaseManager.getInstance().query("configuration", null, selection, appIdList, null, null, null)) {
            if (cursor.getCount() > 0) {
                do {
                    packageList.add(toConfigurationVo(cursor));
                } while (cursor.next());
            }

            return packageList;
        }
    }

    /**
     * Records a fetch outcome. The server's requestAfter becomes period, and lastSyncTime is
     * stored one hour (3600000 ms) after the time passed in, so a passed 0 is stored as 3600000. A
     * null changePoint is written too, which the downloader uses to clear it after a failure.
     */
    public static void update(ConfigurationInfo.appInfo appInfo, String changePoint, long lastSyncTime) {
        logger.i("updatePackageInfo appId : " + appInfo.appId + ", period : " + appInfo.requestAfter + ", changePoint : " + changePoint);
        String where = "appId = ?";
        long oneHourAfter = lastSyncTime + 3600000L;
        ContentValues values = new ContentValues();
        values.put("period", appInfo.requestAfter);
        values.put("lastSyncTime", oneHourAfter);
        values.put("changePoint", changePoint);
        ScpmDataBaseManager.getInstance().update("configuration", values, where, new String[]{appInfo.appId});
    }

    /**
     * Updates the appId row with whatever columns the caller put in. Nothing is inserted when no
     * row matches.
     */
    public static void update(String appId, ContentValues object) {
        logger.i("update : appId = " + appId);
        String where = "appId = ?";
        ScpmDataBaseManager.getInstance().update("configuration", object, where, new String[]{appId});
    }

    /**
     * Stores the last result code and message for the app. The downloader does this for each
     * queried app when its condition check fails.
     */
    public static void update(String appId, int rcode, String rmsg) {
        logger.i("update: appId = " + appId + ", rcode =  " + rcode + ", rmsg = " + rmsg);
        String where = "appId = ?";
        ContentValues values = new ContentValues();
        values.put("rcode", rcode);
        values.put("rmsg", rmsg);
        ScpmDataBaseManager.getInstance().update("configuration", values, where, new String[]{appId});
    }

    /**
     * Sorts all rows by period ascending and reads the first, which gives the smallest period. An
     * empty table yields 24.
     */
    public static int getMinimumPeriod() {
        logger.i("getMinimumPeriod");

        try (CursorHolder cursor = ScpmDataBaseManager.getInstance().query("configuration", null, null, null, null, null, "period" + " " + "ASC")) {
            return cursor.getCount() > 0 ?  cursor.getInt("period", 24) : 24;
        }
    }

    public static void delete(String appId) {
        String where = "appId = ?";
        ScpmDataBaseManager.getInstance().delete("configuration", where, new String[]{appId});
    }

    /**
     * Collects receiverPackageName over all rows, keeping the first occurrence of each name. A
     * null name is kept once like any other value, because List.contains matches null.
     */
    public static List<String> getReceiverPackageList() {
        logger.i("getReceiverPackageList");
        List<String> list = new ArrayList<>();
        try (CursorHolder cursor = ScpmDataBaseManager.getInstance().query("configuration", null, null, null, null, null, null)) {
            if (cursor.getCount() > 0) {
                do {
                    String packageName = cursor.getString("receiverPackageName", null);
                    if (!list.contains(packageName)) {
                        list.add(packageName);
                    }
                } while (cursor.next());
            }

            return list;
        }
    }
}
