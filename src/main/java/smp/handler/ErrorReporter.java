package smp.handler;

import android.content.Context;

/** Where a marketing message's downloaded resources are kept: files/ppmt/&lt;mid&gt;. */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static String getResourcePath(Context context, String mid) {
        if (context == null || mid == null) {
            return null;
        }
        return context.getApplicationContext().getFilesDir().getPath() + "/ppmt/" + mid;
    }
}
