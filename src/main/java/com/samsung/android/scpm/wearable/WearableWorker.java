/*
 * Runs a wearable update as a one-time WorkManager job that waits for an unmetered network and a
 * battery that is not low; doWork builds a fresh WearableUpdater and passes it the "appId" and
 * "needToDownload" inputs.
 */
package com.samsung.android.scpm.wearable;

import com.samsung.scsp.error.Logger;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class WearableWorker extends Worker {
    private static final Logger logger = Logger.get("WearableWorker");
    Context context;

    public WearableWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        logger.i("onCreate: start Wearable update service.");
    }

    public static OneTimeWorkRequest buildWorkRequest(Data data) {
        // WorkManager holds the job until both constraints are met, so on a metered connection it
        // does not start.
        Constraints constraints =
                new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.UNMETERED)
                        .setRequiresBatteryNotLow(true)
                        .build();
        return new OneTimeWorkRequest.Builder(WearableWorker.class)
                .setInputData(data)
                .setConstraints(constraints)
                .addTag("WearableWorker")
                .build();
    }

    @NonNull
    @Override
    public Result doWork() {
        WearableUpdater wearables = new WearableUpdater();
        // A missing flag counts as false, so no download is asked for.
        boolean needToDownload = getInputData().getBoolean("needToDownload", false);
        wearables.update(getInputData().getString("appId"), needToDownload);
        return Result.success();
    }
}
