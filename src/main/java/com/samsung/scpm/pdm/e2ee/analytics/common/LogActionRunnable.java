/*
 * Wraps one naming call on a LogBuilder so it can run later. run() with type 0 sets the page name
 * through AnalyticsLogger.setPageName, and any other type sets the event name through
 * setEventName.
 */
package com.samsung.scpm.pdm.e2ee.analytics.common;

import logbuilder.LogBuilder;

public final class LogActionRunnable implements Runnable {
    public final int type;
    public final LogBuilder logBuilder;
    public final String name;

    public LogActionRunnable(LogBuilder logBuilder, String name, int type) {
        this.type = type;
        this.logBuilder = logBuilder;
        this.name = name;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                AnalyticsLogger.setPageName(logBuilder, name);
                return;
            }
            default: {
                AnalyticsLogger.setEventName(logBuilder, name);
                return;
            }
        }
    }
}
