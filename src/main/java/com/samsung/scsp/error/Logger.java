/*
 * Logger.get makes a fresh instance on each call, holding only the class tag. The config is static
 * and read on every line, so initialize also changes loggers made before it. A line "saved" from
 * tag "Sync" is logged as "[Sync] saved".
 */
package com.samsung.scsp.error;

import android.util.Log;

import java.util.function.Supplier;

/**
 * The app's log: every line goes to android.util.Log under the application's tag (set once by
 * initialize), prefixed with the tag of the class that logs it.
 */
public class Logger {
    private static LoggerConfig config = new LoggerConfig("SCPM");
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger get(String tag) {
        return new Logger(tag);
    }

    public static void initialize(LoggerConfig loggerConfig) {
        config = loggerConfig;
    }

    private String message(String msg) {
        return "[" + tag + "] " + msg;
    }

    public void d(Supplier<String> supplier) {
        // The supplier is called each time this runs, and its text is logged at debug level.
        Log.d(config.tag.get(), message(supplier.get()));
    }

    public void d(String msg) {
        Log.d(config.tag.get(), message(msg));
    }

    public void i(String msg) {
        Log.i(config.tag.get(), message(msg));
    }

    public void w(String msg) {
        Log.w(config.tag.get(), message(msg));
    }

    public void e(String msg) {
        Log.e(config.tag.get(), message(msg));
    }

    public void e(String msg, Throwable throwable) {
        Log.e(config.tag.get(), message(msg), throwable);
    }
}
