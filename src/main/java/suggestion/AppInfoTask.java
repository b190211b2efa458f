/*
 * Wraps one string argument for use through FaultBarrier or as an easing interpolator. Kind picks
 * what get looks up, while run treats the argument as an event id and sends one analytics log.
 * Depending on the caller, the argument is a system property name, a package name, an easing name
 * or an event id.
 */
package suggestion;

import android.app.Application;
import android.text.TextUtils;

import androidx.constraintlayout.core.motion.utils.Easing;
import androidx.constraintlayout.core.state.Interpolator;

import tracking.AnalyticsTracker;
import com.samsung.android.kmxservice.sdk.util.h_2;
import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.framework.core.util.DeviceUtil;

import java.util.HashMap;
import kotlin.reflect.full.a_2;

public final class AppInfoTask implements FaultBarrier.ThrowableRunnable, FaultBarrier.ThrowableSupplier, Interpolator {
    public final int kind;
    public final String argument;

    public AppInfoTask(String argument, int kind) {
        this.kind = kind;
        this.argument = argument;
    }

    /**
     * Kind 1 reads a system property, kind 2 hashes a package's first signing certificate, and any
     * other kind returns the package's versionName; an unknown package makes getPackageInfo throw.
     */
    @Override
    public Object get() throws Exception {
        switch (kind) {
            case 1:
                return DeviceUtil.getSystemProperty(argument);
            case 2:
                // SHA-256 of the first signing certificate (64 = GET_SIGNATURES)
                return (String) UtilityFactory.get().sha256bytes
                        .apply(ContextFactory.getApplicationContext().getPackageManager().getPackageInfo(argument, 64).signatures[0]
                        .toByteArray());
            default:
                return ContextFactory.getApplicationContext().getPackageManager().getPackageInfo(argument, 0).versionName;
        }
    }

    /**
     * Looks up the easing curve named by argument on each call and narrows its double result to
     * float.
     */
    @Override
    public float getInterpolation(float f) {
        return (float) Easing.getInterpolator(argument).get(f);
    }

    @Override
    public void run() {
        Application application = (Application) ContextFactory.getApplicationContext();
        h_2 configuration = new h_2();
        configuration.d = "TRACKING_ID_PLACEHOLDER";
        configuration.e = "1.0";
        configuration.b = true;
        AnalyticsTracker.setConfiguration(application, configuration);
        AnalyticsTracker analytics = AnalyticsTracker.getInstance();
        HashMap<String, String> log = new HashMap<>();
        String eventId = argument;
        // An empty id only reports a debug error; the log is still built and sent.
        if (TextUtils.isEmpty(eventId)) {
            a_2.reportDebugError("Failure to build Log : Event id cannot be null");
        }
        log.put("en", eventId);
        if (!TextUtils.isEmpty("MDE_110")) {
            log.put("pn", "MDE_110");
        }
        if (!log.containsKey("en")) {
            a_2.reportDebugError("Failure to build Log : Event name cannot be null");
        }
        // The log ends with type ev and the send time in epoch milliseconds; for example,
        // EventRunnable("111", 1) reaches here and sends en=111.
        log.put("t", "ev");
        log.put("ts", String.valueOf(System.currentTimeMillis()));
        analytics.sendLog(log);
    }
}
