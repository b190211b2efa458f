/*
 * Holds a log tag, exposed as a supplier that always returns the constructor value.
 */
package com.samsung.scsp.error;

import java.util.function.Supplier;

public class LoggerConfig {
    public final Supplier<String> tag;

    public LoggerConfig(String tag) {
        this.tag = () -> tag;
    }
}
