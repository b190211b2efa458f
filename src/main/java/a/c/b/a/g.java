/*
 * Each instance holds one tagged Logger, fetched once when d builds it, and forwards every call
 * unchanged to that Logger's debug, info or error method.
 */
package a.c.b.a;

import com.samsung.scsp.error.Logger;

import java.util.function.Supplier;

/**
 * The cloud framework's log: d(tag) gives a logger for the tag; a logs debug text built only when
 * needed, e logs information and b an error, all through the app's Logger.
 */
public class g {
    private final Logger logger;

    private g(String tag) {
        this.logger = Logger.get(tag);
    }

    public static g d(String tag) {
        return new g(tag);
    }

    public void a(Supplier<String> supplier) {
        // The supplier is passed on without being called, so the message text is built only if the
        // Logger calls it.
        logger.d(supplier);
    }

    public void e(String msg) {
        logger.i(msg);
    }

    public void b(String msg) {
        logger.e(msg);
    }
}
