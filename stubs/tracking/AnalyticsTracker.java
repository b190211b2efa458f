// Stand-in for the analytics SDK's client (the maker's SDK, not served): the app configures it
// once and hands it each log.
package tracking;

import android.app.Application;

import com.samsung.android.kmxservice.sdk.util.h_2;
import com.samsung.context.sdk.samsunganalytics.internal.sender.b;

import java.util.Map;

import kotlinx.serialization.json.internal.t_2;

public class AnalyticsTracker {
    private static AnalyticsTracker instance = new AnalyticsTracker(null);

    /** Null until setConfiguration. */
    public final t_2 trackerCore;

    private AnalyticsTracker(t_2 trackerCore) {
        this.trackerCore = trackerCore;
    }

    public static synchronized void setConfiguration(Application application, h_2 configuration) {
        instance = new AnalyticsTracker(new t_2(application, configuration));
    }

    public static synchronized AnalyticsTracker getInstance() {
        return instance;
    }

    /** Returns 0 when the log is taken, -1 when it is dropped. */
    public int sendLog(Map<String, String> log) {
        if (trackerCore == null) {
            b.e("log dropped: the tracker is not configured");
            return -1;
        }
        return trackerCore.sendLog(log);
    }
}
