// Stand-in for the analytics SDK's tracker core (the maker's SDK, not served), under the
// obfuscated name its callers use. It checks the user's agreement, keeps the logs in a queue in its
// own database and sends them in batches to the collector whose address the Java system property
// "scpm.analytics.server" gives (no address: the logs stay queued). The user's agreement is the
// configuration's checker, or else the device's setting Settings.System "analytics_agreement"
// (1 = agreed), which stands in for the device's usage-data consent.
package kotlinx.serialization.json.internal;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.Settings;
import android.text.TextUtils;

import com.samsung.android.kmxservice.sdk.util.h_2;
import com.samsung.context.sdk.samsunganalytics.internal.sender.b;
import com.samsung.context.sdk.samsunganalytics.internal.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import consent.AgreementChecker;
import executor.AnalyticsExecutor;

public class t_2 {
    public static final String SERVER_PROPERTY = "scpm.analytics.server";
    public static final String BATCH_PATH = "/analytics/v1/batch";
    public static final String AGREEMENT_SETTING = "analytics_agreement";
    private static final String PREFS = "SamsungAnalyticsPrefs";
    private static final String APP_PREFS = "AppPrefs";
    private static final String STATUS_SENT = "status_sent";
    /** Logs that come within this time of the first one go out in the same batch. */
    private static final long BATCH_WINDOW_MILLIS = 1000;
    private static final int MAX_BATCH = 100;

    public final Context e;
    private final h_2 configuration;
    private final QueueDatabase queue;
    private boolean flushScheduled;

    public t_2(Context context, h_2 configuration) {
        this.e = context;
        this.configuration = configuration;
        if (configuration.f == null) {
            configuration.f = (AgreementChecker) () ->
                    Settings.System.getInt(context.getContentResolver(), AGREEMENT_SETTING, 0) == 1;
        }
        this.queue = new QueueDatabase(context);
        // What an earlier run left queued goes out with this run's first batch, or now.
        AnalyticsExecutor.execute(this::scheduleFlushIfQueued);
    }

    private boolean isAgreed() {
        return ((AgreementChecker) configuration.f).isAgreed();
    }

    private SharedPreferences prefs() {
        return e.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Queues the log if the user has agreed; returns 0 when queued, -1 when dropped. */
    public int sendLog(Map<String, String> log) {
        if (!isAgreed()) {
            b.d("log dropped: the user has not agreed");
            return -1;
        }
        Map<String, String> copy = new HashMap<>(log);
        AnalyticsExecutor.execute(() -> {
            enqueue(copy);
            scheduleFlush();
        });
        return 0;
    }

    /** Keeps, per preference file, the keys whose values are sent as the status log. */
    public void registerPreferences(Map<String, Set<String>> preferences) {
        SharedPreferences prefs = prefs();
        Set<String> names = new HashSet<>(prefs.getStringSet(APP_PREFS, new HashSet<>()));
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, Set<String>> entry : preferences.entrySet()) {
            names.add(entry.getKey());
            editor.putStringSet(entry.getKey(), new HashSet<>(entry.getValue()));
        }
        editor.putStringSet(APP_PREFS, names).commit();
        if (enqueueStatus()) {
            scheduleFlush();
        }
    }

    private void enqueue(Map<String, String> log) {
        long ts;
        try {
            ts = Long.parseLong(log.get("ts"));
        } catch (NumberFormatException e) {
            ts = System.currentTimeMillis();
        }
        ContentValues values = new ContentValues();
        values.put("t", log.get("t"));
        values.put("ts", ts);
        values.put("body", kotlin.reflect.full.a_2.joinMapEntries(new TreeMap<>(log), Utils.Depth.ONE_DEPTH));
        queue.getWritableDatabase().insert("logs", null, values);
    }

    /**
     * Queues a status log ("t"="st") of the registered keys' values when the user has agreed and
     * they differ from the last status queued.
     */
    private boolean enqueueStatus() {
        if (!isAgreed()) {
            return false;
        }
        SharedPreferences prefs = prefs();
        List<String> entries = new ArrayList<>();
        for (String name : new TreeSet<>(prefs.getStringSet(APP_PREFS, new HashSet<>()))) {
            Set<String> keys = prefs.getStringSet(name, new HashSet<>());
            Map<String, ?> values = new TreeMap<>(e.getSharedPreferences(name, Context.MODE_PRIVATE).getAll());
            for (Map.Entry<String, ?> value : values.entrySet()) {
                if (keys.contains(value.getKey())) {
                    entries.add(value.getKey() + Utils.Depth.TWO_DEPTH.keyValueDLM + value.getValue());
                }
            }
        }
        String status = TextUtils.join(Utils.Depth.TWO_DEPTH.collectionDLM, entries);
        if (status.isEmpty() || status.equals(prefs.getString(STATUS_SENT, null))) {
            return false;
        }
        Map<String, String> log = new HashMap<>();
        log.put("t", "st");
        log.put("ts", String.valueOf(System.currentTimeMillis()));
        log.put("sti", status);
        enqueue(log);
        prefs.edit().putString(STATUS_SENT, status).commit();
        return true;
    }

    private void scheduleFlushIfQueued() {
        if (queue.count() > 0) {
            scheduleFlush();
        }
    }

    private void scheduleFlush() {
        if (!flushScheduled) {
            flushScheduled = true;
            AnalyticsExecutor.schedule(this::flush, BATCH_WINDOW_MILLIS);
        }
    }

    /** Sends the queue in batches; a batch leaves the queue only when the collector took it. */
    private void flush() {
        flushScheduled = false;
        try {
            if (!isAgreed()) {
                b.d("nothing sent: the user has not agreed");
                return;
            }
            enqueueStatus();
            String server = System.getProperty(SERVER_PROPERTY);
            if (TextUtils.isEmpty(server)) {
                b.e("no analytics server set; logs stay queued");
                return;
            }
            while (true) {
                List<Long> ids = new ArrayList<>();
                JSONArray logs = new JSONArray();
                try (Cursor cursor = queue.getReadableDatabase().query("logs", new String[]{"_id", "t", "ts", "body"},
                        null, null, null, null, "_id", String.valueOf(MAX_BATCH))) {
                    while (cursor.moveToNext()) {
                        ids.add(cursor.getLong(0));
                        logs.put(new JSONObject().put("t", cursor.getString(1)).put("ts", cursor.getLong(2))
                                .put("body", cursor.getString(3)));
                    }
                }
                if (ids.isEmpty()) {
                    return;
                }
                JSONObject batch = new JSONObject().put("tid", configuration.d).put("v", configuration.e).put("logs", logs);
                if (!post(server + BATCH_PATH, batch.toString())) {
                    return;
                }
                SQLiteDatabase db = queue.getWritableDatabase();
                for (Long id : ids) {
                    db.delete("logs", "_id=?", new String[]{String.valueOf(id)});
                }
                b.d("sent a batch of " + ids.size() + " logs");
                if (ids.size() < MAX_BATCH) {
                    return;
                }
            }
        } catch (JSONException | RuntimeException e) {
            b.e(t_2.class, e);
        }
    }

    private static boolean post(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                b.e("batch refused: " + code + "; logs stay queued");
                return false;
            }
            return true;
        } catch (Exception e) {
            b.e("batch not sent: " + e + "; logs stay queued");
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static final class QueueDatabase extends SQLiteOpenHelper {
        QueueDatabase(Context context) {
            super(context, "analytics_queue.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE logs (_id INTEGER PRIMARY KEY AUTOINCREMENT, t TEXT, ts INTEGER, body TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        long count() {
            return android.database.DatabaseUtils.queryNumEntries(getReadableDatabase(), "logs");
        }
    }
}
