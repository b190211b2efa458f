/*
 * Schedules the recurring configuration sync as unique periodic WorkManager work named
 * "configurationPeriodicSchedule". Both entry points build a constrained request that needs a
 * network, battery not low and storage not low. Both record the expected next run in
 * ConfigurationPreferences and enqueue with REPLACE, so each call replaces any pending schedule.
 * setPolicyScheduler derives its period from the downloaded working policies, while
 * setPolicySchedulerWithBootComplete uses a fixed short period after boot.
 */
package com.samsung.android.scpm.configuration;

import scpm.core.ScaWorkingPoliciesDownloader;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.samsung.scsp.error.Logger;

import java.util.concurrent.TimeUnit;

public class ConfigurationScheduler {
    /**
     * Matches WorkManager's minimum periodic interval of 15 minutes, and is used as the post-boot
     * period.
     */
    static final int MINIMUM_WORKER_TIME = 15;
    public static final String CONFIGURATION_PERIODIC_SCHEDULE = "configurationPeriodicSchedule";

    public interface Time {
        int SECOND_IN_MILLIS = 1000;
        /**
         * 60 * 1000 = 60000 ms.
         */
        int MINUTE_IN_MILLIS = 60 * SECOND_IN_MILLIS;
    }

    private static final Logger logger = Logger.get("ConfigurationScheduler");

    public static PeriodicWorkRequest setPeriodicWorkRequest(final int minutes) {
        final var constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true)
                .setRequiresStorageNotLow(true).build();

        // The period is in minutes with a 20-minute flex window, so a run may fall in the last 20
        // minutes of each period, and the first run waits at least 10 minutes.
        return new PeriodicWorkRequest.Builder(ConfigurationPeriodicWorker.class, minutes, TimeUnit.MINUTES, 20, TimeUnit.MINUTES)
                .setInitialDelay(10L, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .addTag("ConfigurationPeriodicWorker").build();
    }

    /**
     * Same request as the single-argument overload, but it attaches input data so the worker can
     * read a "reason" value.
     */
    public static PeriodicWorkRequest setPeriodicWorkRequest(final int minutes, final Data data) {
        final var constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true)
                .setRequiresStorageNotLow(true).build();

        return new PeriodicWorkRequest.Builder(ConfigurationPeriodicWorker.class, minutes, TimeUnit.MINUTES, 20, TimeUnit.MINUTES)
                .setInputData(data)
                .setInitialDelay(10L, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .addTag("ConfigurationPeriodicWorker").build();
    }

    /**
     * Turns the policy's periodTime into the WorkManager period and, as a side effect, stores
     * nextPeriod, nextScheduleTime and prevScheduleTime, so it must run before the work is
     * enqueued.
     */
    private static int getPeriod() {
        int configurationPeriod = ScaWorkingPoliciesDownloader.getWorkingPolicies().configuration.periodTime;
        int minimumPeriod = ConfigurationDataManager.getMinimumPeriod();

        logger.i("getPeriod : period = " + configurationPeriod + ", minimumPeriod = " + minimumPeriod);

        // Multiplies by 60000 / 1000 = 60, so a periodTime of 24 becomes 1440.
        configurationPeriod = configurationPeriod * (Time.MINUTE_IN_MILLIS / Time.SECOND_IN_MILLIS);

        long currentTime = System.currentTimeMillis();
        ConfigurationPreferencesFactory.get().nextPeriod.accept(configurationPeriod);
        // The scaled value is treated as minutes here, so 1440 gives now + 1440 * 60000 = now +
        // 86,400,000 ms. The cast to long keeps the product from overflowing int.
        ConfigurationPreferencesFactory.get().nextScheduleTime.accept(currentTime + (long) configurationPeriod * Time.MINUTE_IN_MILLIS);
        ConfigurationPreferencesFactory.get().prevScheduleTime.accept(currentTime);

        return configurationPeriod;
    }

    public static void setPolicyScheduler(final Context context) {
        logger.i("setPolicyScheduler");

        // The returned value is passed as minutes to the request builder.
        int period = getPeriod();
        var inputData = new Data.Builder()
                .putString("reason", "periodic")
                .build();
        // The "periodic" reason lets the worker tell this schedule from the boot-time one.
        PeriodicWorkRequest workRequest = setPeriodicWorkRequest(period, inputData);
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(CONFIGURATION_PERIODIC_SCHEDULE, ExistingPeriodicWorkPolicy.REPLACE, workRequest);
    }

    public static void setPolicySchedulerWithBootComplete(final Context context) {
        logger.i("setPolicySchedulerWithBootComplete");

        int period = MINIMUM_WORKER_TIME;
        // Records 10, the request's initial delay, as the next period rather than the 15-minute
        // work period.
        ConfigurationPreferencesFactory.get().nextPeriod.accept(10);
        // Next run is expected 10 minutes from now, matching setInitialDelay in the request
        // builder.
        long nextScheduleTime = System.currentTimeMillis() + 10L * Time.MINUTE_IN_MILLIS;

        ConfigurationPreferencesFactory.get().nextScheduleTime.accept(nextScheduleTime);

        var inputData = new Data.Builder()
                .putString("reason", "device_start")
                .build();
        PeriodicWorkRequest workRequest = setPeriodicWorkRequest(period, inputData);
        // REPLACE drops any schedule left from before the reboot.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(CONFIGURATION_PERIODIC_SCHEDULE, ExistingPeriodicWorkPolicy.REPLACE, workRequest);
    }
}
