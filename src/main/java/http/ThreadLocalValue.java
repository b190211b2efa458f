/*
 * Gives each thread its own Random when kind is nonzero, otherwise its own GMT date formatter,
 * because SimpleDateFormat is not thread-safe.
 */
package http;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

import util.HttpUtil;

public final class ThreadLocalValue extends ThreadLocal {
    public final int kind;

    public ThreadLocalValue(int i) {
        this.kind = i;
    }

    @Override
    public final Object initialValue() {
        if (this.kind != 0) {
            return new Random();
        }
        DateFormat rfc1123 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        // Non-lenient parsing rejects out-of-range fields instead of rolling them over.
        rfc1123.setLenient(false);
        rfc1123.setTimeZone(HttpUtil.UTC);
        return rfc1123;
    }
}
