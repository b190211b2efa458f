/*
 * A single INSTANCE forwards the SDK's INITIALIZE and HANDLE_APP_UPDATE_EVENT actions to
 * SmpHelper.dispatchService as CommonTasks with no extra data. The executor has a single thread,
 * so work put on it runs one task at a time, in the order it was submitted.
 */
package marketing;

import android.app.Application;
import android.content.Context;

import com.samsung.android.sdk.smp.task.STask$CommonAction;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import smp.core.SmpHelper;
import smp.push.ActivityUsageTracker;
import task.CommonTask;

/** The app's use of the push marketing SDK: its start and the app-update event, on its own executor. */
public final class MarketingData {
    public static final MarketingData INSTANCE = new MarketingData();
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** The application whose activities are tracked. */
    private Application tracked;

    private MarketingData() {
    }

    /**
     * Starts the SDK: its notification channels, the push registration and the upload to its
     * server; from then on the app's activities tell the SDK the app's starts and sessions.
     */
    public synchronized void initialize(Context context) {
        Application application = (Application) context.getApplicationContext();
        // The tracker is registered only when the application changes, so repeated calls for the
        // same app add no duplicate callbacks. The method is synchronized so two threads cannot
        // both register.
        if (tracked != application) {
            tracked = application;
            application.registerActivityLifecycleCallbacks(new ActivityUsageTracker());
        }
        // INITIALIZE is dispatched on every call, even when the tracker was already registered.
        SmpHelper.dispatchService(context, new CommonTask(STask$CommonAction.INITIALIZE, null));
    }

    /** The app was updated: the SDK looks again at the messages it has shown. */
    public void handleAppUpdate(Context context) {
        SmpHelper.dispatchService(context, new CommonTask(STask$CommonAction.HANDLE_APP_UPDATE_EVENT, null));
    }
}
