/*
 * Every log call goes to android.util.Log with PREFIX added to the tag, and the many aliases map
 * onto five levels: notice goes to info, warning to warn, and alert, fail, internalError and
 * initError to error. The three-argument forms pass the message through withId first. The
 * remaining methods are standalone helpers that share no state: gzip compression, recursive
 * deletion, single-entry unzip, a lenient JSON lookup, and push-state changes stored in
 * OptInSettings.
 */
package util;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

import app.marketing2.OptInSettings;

/**
 * The push SDK's log lines (tagged "SMP|tag", with the message id when one is given) and the file
 * and push-state helpers its classes call through the same name.
 */
public final class Logger2 {
    /**
     * Prepended to each tag, so tag "b" is logged as "SMP|b".
     */
    private static final String PREFIX = "SMP|";

    private Logger2() {
    }

    /**
     * A null id leaves the message unchanged; id "42" and "sent" give "[42] sent".
     */
    private static String withId(String id, String msg) {
        return id == null ? msg : "[" + id + "] " + msg;
    }

    public static void verbose(String tag, String msg) { Log.v(PREFIX + tag, msg); }
    public static void debug(String tag, String msg) { Log.d(PREFIX + tag, msg); }
    public static void info(String tag, String msg) { Log.i(PREFIX + tag, msg); }
    public static void notice(String tag, String msg) { Log.i(PREFIX + tag, msg); }
    public static void warn(String tag, String msg) { Log.w(PREFIX + tag, msg); }
    public static void warning(String tag, String msg) { Log.w(PREFIX + tag, msg); }
    public static void error(String tag, String msg) { Log.e(PREFIX + tag, msg); }
    public static void alert(String tag, String msg) { Log.e(PREFIX + tag, msg); }
    public static void fail(String tag, String msg) { Log.e(PREFIX + tag, msg); }
    public static void internalError(String tag, String msg) { Log.e(PREFIX + tag, msg); }
    public static void initError(String tag, String msg) { Log.e(PREFIX + tag, msg); }
    public static void d(String tag, String msg) { debug(tag, msg); }
    public static void i(String tag, String msg) { info(tag, msg); }
    public static void w(String tag, String msg) { warn(tag, msg); }
    public static void e(String tag, String msg) { error(tag, msg); }
    public static void logDebug(String tag, String msg) { debug(tag, msg); }
    public static void logInfo(String tag, String msg) { info(tag, msg); }
    public static void logWarning(String tag, String msg) { warn(tag, msg); }
    public static void logError(String tag, String msg) { error(tag, msg); }

    /**
     * Each id overload only formats through withId and then logs at the level its name maps to;
     * logWithId and infoWithId both log at info.
     */
    public static void debug(String tag, String id, String msg) { debug(tag, withId(id, msg)); }
    public static void info(String tag, String id, String msg) { info(tag, withId(id, msg)); }
    public static void warn(String tag, String id, String msg) { warn(tag, withId(id, msg)); }
    public static void warning(String tag, String id, String msg) { warn(tag, withId(id, msg)); }
    public static void error(String tag, String id, String msg) { error(tag, withId(id, msg)); }
    public static void logDebug(String tag, String id, String msg) { debug(tag, withId(id, msg)); }
    public static void logWarning(String tag, String id, String msg) { warn(tag, withId(id, msg)); }
    public static void logError(String tag, String id, String msg) { error(tag, withId(id, msg)); }
    public static void logWithId(String tag, String id, String msg) { info(tag, withId(id, msg)); }
    public static void debugWithId(String tag, String id, String msg) { debug(tag, withId(id, msg)); }
    public static void infoWithId(String tag, String id, String msg) { info(tag, withId(id, msg)); }
    public static void warnWithId(String tag, String id, String msg) { warn(tag, withId(id, msg)); }
    public static void errorWithId(String tag, String id, String msg) { error(tag, withId(id, msg)); }

    /** Gzip of the UTF-8 text, for request bodies sent with Content-Encoding gzip. */
    public static byte[] compress(String text) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The stream must be closed before the buffer is read, because closing writes the gzip
        // trailer; reading inside the try would return truncated output.
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            // Null compresses as an empty text instead of throwing.
            gzip.write((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    public static void deleteFile(String path) {
        if (path != null) {
            deleteTree(new File(path));
        }
    }

    public static void deleteDirectory(String path) {
        deleteFile(path);
    }

    private static void deleteTree(File file) {
        // listFiles gives null for a plain file or a missing path, so the recursion stops there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        // Children are deleted first because a directory is only removed once it is empty.
        file.delete();
    }

    /** Extracts one entry of the archive under the destination folder; false when it fails. */
    public static boolean unzipEntry(ZipFile zipFile, String name, String destination) {
        File target = new File(destination, name);
        try {
            // Both paths are canonicalised and given a trailing separator. An entry such as "../x"
            // then resolves outside and is refused, and a sibling folder such as "out2" can't pass
            // a prefix check against "out".
            String root = new File(destination).getCanonicalPath() + File.separator;
            if (!(target.getCanonicalPath() + File.separator).startsWith(root)) {
                error("b", "unzip fail. entry outside destination: " + name);
                return false;
            }
            // An unknown name returns null here, and the exception that follows is caught below,
            // logged and reported as false.
            ZipEntry entry = zipFile.getEntry(name);
            if (entry.isDirectory()) {
                // A directory entry succeeds when the folder already exists or can be created;
                // nothing is copied.
                return target.isDirectory() || target.mkdirs();
            }
            File parent = target.getParentFile();
            // Missing parent folders are created, since an archive need not list directory entries
            // before the files inside them.
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                return false;
            }
            try (InputStream in = zipFile.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the entry, which ends the copy; an existing target
                // file is overwritten.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            error("b", "unzip fail. " + e);
            return false;
        }
    }

    /** The string under key in the JSON text; defaultValue when the text or the key is missing. */
    public static String getValue(String json, String key, String defaultValue) {
        try {
            JSONObject object = new JSONObject(json);
            // has and isNull together make a key mapped to JSON null return defaultValue, and any
            // parse failure, including malformed text, is caught below with the same result.
            return object.has(key) && !object.isNull(key) ? object.getString(key) : defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** The push service said this app is deactivated: the stored token no longer reaches it. */
    public static void handlePushDeactivated(Context context) {
        info("b", "push deactivated. clear push token");
        OptInSettings settings = OptInSettings.getInstance(context);
        // Locking on the shared settings instance keeps this write from interleaving with other
        // code that synchronises on it.
        synchronized (settings) {
            settings.putString("pid", null);
        }
    }

    /** FCM is usable when the messaging client is in the app. */
    public static boolean isFcmAvailable(Context context) {
        try {
            // Only checks that the class can be loaded; a null context still gives false even when
            // it can.
            Class.forName("com.google.firebase.messaging.FirebaseMessaging");
            return context != null;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static void resetPushType(Context context) {
        // Delegates entirely to OptInSettings and writes no log line.
        OptInSettings.getInstance(context).clearPushType();
    }
}
