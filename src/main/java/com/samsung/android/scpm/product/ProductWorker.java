/*
 * Runs a product update as a one-time WorkManager job: callers build the request with
 * buildWorkRequest from a Data holding a "modelCodes" string array and an "appId" string, and
 * doWork passes both to ProductUpdater.update.
 */
package com.samsung.android.scpm.product;

import com.samsung.scsp.error.Logger;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class ProductWorker extends Worker {
    private static final Logger logger = Logger.get("ProductWorker");
    Context context;

    public ProductWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        logger.i("onCreate: start Product update service.");
    }

    public static OneTimeWorkRequest buildWorkRequest(Data data) {
        return new OneTimeWorkRequest.Builder(ProductWorker.class).setInputData(data).build();
    }

    @NonNull
    @Override
    public Result doWork() {
        // A missing key reads back as null, which is passed on unchanged.
        ProductUpdater.update(getInputData().getStringArray("modelCodes"), getInputData().getString("appId"));
        return Result.success();
    }
}
