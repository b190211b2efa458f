// Stand-in for the analytics SDK's worker (the maker's SDK, not served): one thread that runs the
// tracker's registration, queueing and sending in order.
package executor;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AnalyticsExecutor {
    private static AnalyticsExecutor instance;
    private final ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "analytics");
        thread.setDaemon(true);
        return thread;
    });

    public static synchronized AnalyticsExecutor getInstance() {
        if (instance == null) {
            instance = new AnalyticsExecutor();
        }
        return instance;
    }

    public static void execute(Runnable task) {
        getInstance().service.execute(task);
    }

    public static void schedule(Runnable task, long delayMillis) {
        getInstance().service.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }
}
