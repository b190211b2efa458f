/*
 * Schedules device service background work through WorkManager, but only when an account exists
 * and digital legacy mode is off; otherwise schedule() only logs "start".
 */
package agent.request;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.samsung.scpm.pdm.deviceservice.DeviceServiceWorker;
import com.samsung.scsp.common.AuthFunctionFactory;
import com.samsung.scsp.error.Logger;

import java.util.concurrent.TimeUnit;

import scpm.core.DlModeChecker;

public abstract class DeviceServiceScheduler {
    public static final Logger LOGGER = Logger.get("DeviceServiceScheduler");

    public static void schedule(Context context) {
        Logger logger = LOGGER;
        logger.i("start");
        if (AuthFunctionFactory.get().hasAccount() && !DlModeChecker.isDlMode(context)) {
            logger.i("start, hasAccount.");
            // One-time run one minute out. REPLACE cancels any pending unique
            // "DeviceServiceWorker" request, so repeated calls push the run back instead of
            // queuing more.
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DeviceServiceWorker.class).setInitialDelay(1L, TimeUnit.MINUTES).addTag("DeviceServiceWorker").build();
            WorkManager.getInstance(context).enqueueUniqueWork("DeviceServiceWorker", ExistingWorkPolicy.REPLACE, request);
            // Runs every 24 hours within a 20-minute flex window and waits while storage is low.
            // REPLACE restarts the periodic schedule on each call.
            PeriodicWorkRequest periodicRequest = new PeriodicWorkRequest.Builder(DeviceServiceWorker.class, 24L, TimeUnit.HOURS, 20L, TimeUnit.MINUTES).setConstraints(new Constraints.Builder().setRequiresStorageNotLow(true).build()).addTag("DeviceServiceWorker_PERIODIC").build();
            WorkManager.getInstance(context).enqueueUniquePeriodicWork("DeviceServiceWorker_PERIODIC", ExistingPeriodicWorkPolicy.REPLACE, periodicRequest);
        }
    }
}
